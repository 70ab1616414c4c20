/*
 * Stand-in for the mazz.i18n logging library, which no package registry serves. The project only
 * creates loggers and never calls one, so this type has no members.
 */
package mazz.i18n;

public class Logger {
}
