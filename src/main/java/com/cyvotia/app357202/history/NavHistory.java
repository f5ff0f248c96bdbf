/*
 * Keeps a bounded back-navigation history. Each push first trims the oldest entries, then moves
 * the current entry onto the stack, and pop restores the most recent stacked entry as current.
 */
package com.cyvotia.app357202.history;

import java.util.Stack;

public final class NavHistory {
	private HistoryEntry current;
	private Stack stack;
	/**
	 * Cap on stacked entries plus the current one.
	 */
	private int maxSize = 10;
	
	public NavHistory() {
		stack = new Stack();
	}
	
	private final HistoryEntry sentinel = new HistoryEntry();
	
	private void discardExtraneousHistory() {
		// The cap counts the current entry, which push is about to stack. For example, with 9
		// stacked and a current entry, 9+1 >= 10 drops the oldest, leaving 8; push then stacks the
		// current entry (9) and sets the new one, for 10 in total.
		while ((stack.size() + (current == null ? 0 : 1)) >= maxSize) {
			stack.remove(stack.firstElement());
		}
	}
	
	public final HistoryEntry push(String url, String title, int kind) {
		discardExtraneousHistory();
		
		HistoryEntry h = new HistoryEntry();
		h.url = url;
		h.kind = kind;
		h.title = title;
		
		if (current != null) {
			stack.add(current);
		}
		
		current = h;
		return h;
	}
	
	/**
	 * Returns null and leaves current unchanged when nothing is stacked. Otherwise the previous
	 * current entry is dropped rather than kept for forward navigation.
	 */
	public final HistoryEntry pop() {
		if (stack.size() == 0) {
			return null;
		} else {
			HistoryEntry entry = (HistoryEntry) stack.pop();
			current = entry;
			return entry;
		}
	}
}
