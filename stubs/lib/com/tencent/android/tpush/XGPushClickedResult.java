/*
 * Stand-in for Tencent Push (TPNS)'s XGPushClickedResult (com.tencent.android.tpush): a result type the app's receiver does not
 * read. Only the members the app calls.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
