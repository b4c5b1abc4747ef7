/*
 * Subclasses DownloadExamFileActivity with no added fields or methods, inheriting all its
 * behaviour.
 */
package com.valvaren.examtestingengine.activity;

public class DownloadExamFileActivityOneDrive extends DownloadExamFileActivity {
}
