/*
 * Receives each breadcrumb as a text to record.
 */
package breadcrumbs;

/**
 * Records breadcrumb texts.
 */
public interface BreadcrumbSink {
    void record(String breadcrumb);
}
