package app.callerid;

import java.io.Serializable;

/**
 * A relation (spouse, child...) of a backed-up contact.
 */
public final class RelationEntry implements Serializable {
}
