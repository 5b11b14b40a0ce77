package SolreLor;

/**
 * The file service of a connection (service name "fileutil").
 */
public class FileUtil {
}
