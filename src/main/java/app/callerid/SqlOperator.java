/*
 * SQL comparison operators, each carrying the fragment appended after a column name; BETWEEN forms
 * take two ? placeholders, while NULL and IN forms take none.
 */
package app.callerid;

public enum SqlOperator {

    EQUAL(" = ?"), NOT_EQUAL(" != ?"),  LESS(" < ?"),
    LESS_OR_EQUAL(" <= ?"), GREATER(" > ?"), GREATER_OR_EQUAL(" >= ?"),
    NULL(" ISNULL"), NOT_NULL(" NOTNULL"), BETWEEN(" BETWEEN ? AND ?"), NOT_BETWEEN(" NOT BETWEEN ? AND ?"),
    IN(" IN "), NOT_IN(" NOT IN "), LIKE(" LIKE ?"), NOT_LIKE(" NOT LIKE ?");
    
    public final String sql;
    
    private SqlOperator(String sql) {
        this.sql = sql;
    }
    
    @Override
    public String toString() {
        return "IS " + super.toString();
    }
}
