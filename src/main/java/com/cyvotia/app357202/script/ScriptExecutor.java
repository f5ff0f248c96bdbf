/*
 * Runs a map of configured statements in which some statements only serve as conditions for
 * others. executeScripts walks the non-dependent statements in map order, evaluates any named
 * dependency through evaluateDependency, and dispatches update and insert texts to the abstract
 * run methods. evaluateDependency validates the dependency's type, condition, expected value and
 * mode, runs it through runStatement, and compares the returned row with the expected value.
 * Subclasses supply the three run methods against a concrete store.
 */
package com.cyvotia.app357202.script;

import com.cyvotia.app357202.log.AnalyticsModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementation independent logic for running scripts that may declare dependencies
 * and conditions under which a script should be executed or skipped.  Concrete classes
 * supply the actual execution of select, update and insert statements.
 */
public abstract class ScriptExecutor {
	
	/**
	 * Executes the scripts that are not themselves dependencies, in the order of declaration,
	 * and returns a count of how many ran successfully.  A script that names a dependency is
	 * only run when the condition of that dependent statement holds.
	 */
	public final int executeScripts(Map statements) {
		// Counts statements whose run finished without throwing.
		int result = 0;

		// collect the statements that are not themselves dependencies
		Map descriptorCache = new LinkedHashMap();

		// First pass: dependent statements are kept out so they only run as conditions, never as
		// scripts of their own; the LinkedHashMap keeps the iteration order of the given map.
		Iterator iter = statements.values().iterator();
		
		while (iter.hasNext()) {
			Statement statement = (Statement) iter.next();
			String id = statement.getStatementId();

			if (!statement.isDependent()) {
				descriptorCache.put(id, statement);
			}
		}

		boolean execute;

		iter = descriptorCache.values().iterator();
		
		while (iter.hasNext()) {
			Statement statement = (Statement) iter.next();
			
			execute = true;
			
			if (statement.getDepends() != null) {

				// The depends value is used directly as a key into the full statement map, so
				// dependencies are found even though they were filtered out above.
				Statement dep = (Statement) statements.get(statement.getDepends());
				
				if (dep != null) {
					// Exceptions thrown while the dependency runs are not caught in this loop and
					// leave executeScripts.
					execute = evaluateDependency(dep);
				} else {
					// A dependency that cannot be found leaves execute true, so the statement
					// still runs.
					AnalyticsModule.getLogger().warn("Statement ["+statement.getText()+"] with ID ["+statement.getStatementId()+"] is said to depend on statement with ID ["+statement.getDepends()+"] but the latter could not be found.  The dependency will be ignored.");
				}
			}
			
			
			if (execute) {
				AnalyticsModule.getLogger().info("Executing script: ["+statement.getText()+"].");
				try {
					// valueOf throws for an unknown or null mode; the catch below logs it and the
					// statement is not counted. A select mode matches neither branch and is still
					// counted.
					ScriptMode mode = ScriptMode.valueOf(statement.getMode());
					
					if (mode.equals(ScriptMode.update)) {
						runUpdate(statement.getText());
					} else if (mode.equals(ScriptMode.insert)) {
						runInsert(statement.getText());
					}
					
					AnalyticsModule.getLogger().info("Script: ["+statement.getText()+"] executed OK.");
					result++;
					
				} catch (Exception e) {
					String text = statement.getText(); 
	
					AnalyticsModule.getLogger().error("Script error occurred on: " + text + ": " + e.getMessage());
				}
			} else {
				AnalyticsModule.getLogger().info("Script: ["+statement.getText()+"] will not be executed due to a failed dependency.");
			}
		}

		return result;
	}
	
	/**
	 * Checks run in order: type, condition, value against type, then mode; any failure logs and
	 * yields false, and only a select-mode dependency is actually run.
	 */
	private boolean evaluateDependency(Statement statement) {

		if (!statement.isDependent()) {
			AnalyticsModule.getLogger().warn("Dependent script ["+statement.getText()+"] with id ["+statement.getStatementId()+"] should designate dependent=\"true\" in configuration");
		}
		
		boolean valid = true;
		String value = statement.getResult();
		ValueType type = null;
		
		// The assignment inside the condition keeps the parsed type for the switches below; a null
		// type is checked first because the lookup would not accept a null name.
		if (statement.getType() == null || (type = (ValueType) constantOrNull(ValueType.class, statement.getType())) == null) {
			AnalyticsModule.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getStatementId()+"] does not designate a valid return type ["+joinEnumNames(ValueType.values())+"]. Statement will be ignored.");
			valid = false;
		} else {
			Operator oper = null;
			
			if (statement.getCondition() == null || (oper = (Operator) constantOrNull(Operator.class, statement.getCondition())) == null) {
				AnalyticsModule.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getStatementId()+"] does not designate a valid condition ["+joinEnumNames(Operator.values())+"]. Statement will be ignored.");
				valid = false;
			} else {
				// proper type coercion
				try {
					switch (type) {
						case integer:
							// Only validates that the expected value parses as a long; a failure
							// lands in the catch below.
							Long.parseLong(value);

							switch (oper) {
								case equal:
								case notequal:
								case greaterthan:
								case greaterthanequal:
								case lessthan:
								case lessthanequal:
									break;
								default:
									AnalyticsModule.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getStatementId()+"] does not describe a valid condition ["+oper.name()+"] according to the return type ["+type.name()+"].  Statement will be ignored.");
									return false;
							}
							break;
						case bool:
							// parseBoolean accepts any string, treating everything but "true" (any
							// case) as false, so this never throws.
							Boolean.parseBoolean(value);
							
							switch (oper) {
								case equal:
								case exists:
								case column_exists:
									break;
								default:
									AnalyticsModule.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getStatementId()+"] does not describe a valid condition ["+oper.name()+"] according to the return type ["+type.name()+"].  Statement will be ignored.");
									return false;
							}
							break;
					}
				} catch (Exception e) {
					AnalyticsModule.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getStatementId()+"] does not describe a valid return value ["+value+"] according to the return type ["+type.name()+"].  Statement will be ignored.");
					return false;					
				}
				
				ScriptMode mode = null;
				
				// A missing or unknown mode falls back to select rather than rejecting the
				// dependency.
				if (statement.getMode() == null) {
					AnalyticsModule.getLogger().warn("Dependent script ["+statement.getText()+"] with id ["+statement.getStatementId()+"] does not designate a valid mode ["+joinEnumNames(Operator.values())+"].  Default mode [select] will be used.");
					mode = ScriptMode.select;
				} else {
					mode = (ScriptMode) constantOrNull(ScriptMode.class, statement.getMode());
					if (mode == null) {
						AnalyticsModule.getLogger().warn("Invalid statement mode ["+statement.getMode()+"] for dependent statement ["+statement.getText()+"] with id ["+statement.getStatementId()+"].   Default mode [select] will be used.");
						mode = ScriptMode.select;
					}
				}
				
				if (mode == ScriptMode.update) {
					switch (type) {
						case integer:
						case bool:
							break;
						default:
							AnalyticsModule.getLogger().error("Dependent script ["+statement.getText()+"] with id ["+statement.getStatementId()+"] does not designate a valid return type for mode ["+mode.name()+"]. Statement will be ignored.");
							return false;
					}
				}
				
				ScriptResult result = null;
				
				try {
					// Only select runs the statement; update and any other mode make the
					// dependency fail.
					switch (mode) {
						case select:
							AnalyticsModule.getLogger().info("Executing dependency script ["+statement.getText()+"]");
							result = runStatement(statement.getText());
							
							switch (type) {
								case integer:
									long longValue = 0;

									// Example: value "5" with greaterthan and a first row holding
									// 7 gives valid = true; with no row the comparison is 0 > 5,
									// giving false.
									long resultValue = Long.parseLong(value);
									
									// a missing row counts as zero
									if (result.isPresent()) {
										longValue = result.getLong();
									}
									
									switch (oper) {
										case equal:
											valid = (longValue == resultValue);
											break;
										case notequal:
											valid = (longValue != resultValue);
											break;
										case greaterthan:
											valid = (longValue > resultValue);
											break;
										case greaterthanequal:
											valid = (longValue >= resultValue);
											break;
										case lessthan:
											valid = (longValue < resultValue);
											break;
										case lessthanequal:
											valid = (longValue <= resultValue);
											break;
										default:
											valid = false;
											break;
									}
									break;
								case bool:
									switch (oper) {
										case equal:
											// With no row, the expected value must be false: value
											// "false" passes and "true" fails.
											if (result.isPresent()) {
												valid = ((result.getBoolean()) == (Boolean.parseBoolean(value)));
											} else {
												valid = !Boolean.parseBoolean(value);
											}
											break;
										case exists:
											boolean expected = Boolean.parseBoolean(value);

											// Compares whether any row came back with the expected
											// flag, so "false" passes on an empty result.
											valid = (expected == result.isPresent());
											break;
										case column_exists:
											String column = statement.getColumnName();
											boolean expect = Boolean.parseBoolean(value);

											// Checks the named column in the result's columns,
											// independent of whether any row exists.
											valid = (expect == result.hasColumn(column));
											break;
										default:
											valid = false;
											break;
									}
									break;
								default:
									valid = false;
									break;
							}
							break;
						case update:
						default:
							valid = false;
							break;
					}
				} finally {
					if (result != null) {
						result.close();
					}
				}
			}
		}

		return valid;
	}
	
	/**
	 * The constant of the enum with that name, or null when it has none, where valueOf would throw.
	 */
	private static Object constantOrNull(Class type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
	
	/**
	 * Example: constants a and b give "a,b"; an empty array gives an empty string.
	 */
	private static String joinEnumNames(Enum[] constants) {
		StringBuffer string = new StringBuffer();
		
		for (int i = 0 ; i < constants.length; i++) {
			if (i > 0) {
				string.append(",");
			}
			string.append(constants[i].name());
		}
		
		return string.toString();
	}

	/**
	 * The returned result is closed by the caller once its values are read.
	 */
	public abstract ScriptResult runStatement(String statement);
	public abstract void runUpdate(String statement);
	public abstract void runInsert(String statement);
}
