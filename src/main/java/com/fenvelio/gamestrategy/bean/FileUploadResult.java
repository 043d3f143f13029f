/*
 * Bean holding the file path returned after an upload.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 文件上传结果
 */
public class FileUploadResult {
	private String filePath; // 上传后的文件地址

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
