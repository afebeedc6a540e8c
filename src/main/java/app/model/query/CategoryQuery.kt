/*
 * Holds one Long category type value, fixed at construction.
 */
package app.model.query

class CategoryQuery(val categoryType:Long)
