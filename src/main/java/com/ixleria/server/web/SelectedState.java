/*
 * Selection state with three values, a mixed one beside selected and not selected.
 */
package com.ixleria.server.web;

public enum SelectedState {
	SELECTED,
	NOT_SELECTED,
	MIXED
}
