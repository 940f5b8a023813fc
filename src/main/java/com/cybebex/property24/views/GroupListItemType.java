/*
 * Distinguishes group header rows from ordinary item rows.
 */
package com.cybebex.property24.views;

public enum GroupListItemType { GROUP, ITEM }
