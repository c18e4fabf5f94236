/*
 * Source of breadcrumbs that delivers them to a registered sink.
 */
package breadcrumbs;

/**
 * Something that hands breadcrumbs to a sink once one is registered.
 */
public interface BreadcrumbProvider {
    void register(BreadcrumbSink sink);
}
