/*
 * Stand-in for the mazz.i18n logging library, which no package registry serves: hands out one
 * logger per class.
 */
package mazz.i18n;

public class LoggerFactory {
    public static Logger getLogger(Class<?> clazz) {
        return new Logger();
    }
}
