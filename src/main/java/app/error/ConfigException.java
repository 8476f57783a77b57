/*
 * Checked exception that carries a text message and nothing else.
 */
package app.error;

public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
