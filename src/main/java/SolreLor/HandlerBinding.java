package SolreLor;

/**
 * A binding of a registered CallHandler, kept in ServiceConnector's handler slots.
 */
class HandlerBinding {
}
