/*
 * Accepts handlers that are told about breadcrumb events.
 */
package app.logging;

/**
 * Takes handlers for breadcrumb events.
 */
public interface BreadcrumbRegistry {
    void registerHandler(BreadcrumbHandler handler);
}
