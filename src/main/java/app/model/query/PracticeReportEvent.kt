/*
 * Holds one Int from value, fixed at construction and read-only.
 */
package app.model.query

class PracticeReportEvent(val from:Int)
