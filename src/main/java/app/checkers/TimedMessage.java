/*
 * Pairs display text with an absolute expiry time in epoch milliseconds.
 */
package app.checkers;

public class TimedMessage
{
    public TimedMessage(String text, long expiresAt)
    {
        this.text = text;
        this.expiresAt = expiresAt;
    }

    public String text;
    public long expiresAt;
}
