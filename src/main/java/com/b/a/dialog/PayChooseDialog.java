package com.b.a.dialog;

/**
 * The pay-type choice dialog; only PayManager's unused field names it.
 */
final class PayChooseDialog {
}
