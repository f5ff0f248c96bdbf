/*
 * Holds one statement read from the XML script. It carries the id, dependency, condition, expected
 * result, type, text, mode, column name and run-at value as strings, plus a dependent flag, all
 * filled in through setters. Equality compares only statementId, so two statements sharing an id
 * match whatever their text or attributes.
 */
package com.cyvotia.app357202.script;

/**
 * Represents a statement to be executed by the {@link ScriptExecutor}.
 */
public final class Statement {

	private String statementId;
	private String depends;
	private String condition;
	private String result;
	private String type;
	private String text;
	private String mode;
	private String columnName;
	/**
	 * runAt has a setter but no getter, so nothing in this class reads it back.
	 */
	private String runAt;
	/**
	 * Stays false unless the parser finds a non-blank dependent attribute.
	 */
	private boolean dependent = false;

	public final String getDepends() {
		return depends;
	}

	public final void setDepends(String depends) {
		this.depends = depends;
	}

	public final String getCondition() {
		return condition;
	}

	public final void setCondition(String condition) {
		this.condition = condition;
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getStatementId() {
		return statementId;
	}

	public final void setStatementId(String statementId) {
		this.statementId = statementId;
	}

	public final String getMode() {
		return mode;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final boolean isDependent() {
		return dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}

	// Identity is based on the statement id only
	@Override
	public final int hashCode() {
		// A null id gives 31 * 1 + 0 = 31; otherwise the result is 31 plus the id's string hash.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((statementId == null) ? 0 : statementId.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Statement other = (Statement) obj;
		// Two statements whose ids are both null count as equal.
		if (statementId == null) {
			if (other.statementId != null)
				return false;
		} else if (!statementId.equals(other.statementId))
			return false;
		return true;
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	

}
