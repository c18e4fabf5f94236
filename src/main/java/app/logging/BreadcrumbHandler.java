package app.logging;

/**
 * A handler for breadcrumb events.
 */
public interface BreadcrumbHandler {
}
