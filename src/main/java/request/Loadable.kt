/*
 * A marker interface with no members; LoadingDialog implements it, and RequestLoader's loadings
 * map holds such values.
 */
package request

interface Loadable<T>
