/*
 * Abstract factory whose subclasses supply DataSession instances through newSession.
 */
package app.callerid;

public abstract class SessionProvider {

    public abstract DataSession newSession();
}
