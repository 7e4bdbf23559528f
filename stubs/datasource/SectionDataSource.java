// Stand-in for the chat SDK's conversation data source type (the SDK is not served); sectionadapter.SectionAdapter
// is the one source.
package datasource;

public interface SectionDataSource {
}
