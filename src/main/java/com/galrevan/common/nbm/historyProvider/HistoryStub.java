/*
 * Empty class with no fields or methods; it holds no state and defines no behaviour.
 */
package com.galrevan.common.nbm.historyProvider;

public class HistoryStub {
}
