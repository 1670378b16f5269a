/*
 * Holds one resource of a directory: its name, file, tag name and image, each a plain string.
 * LoseWeight_Handler fills these from a resource element's attributes, as LoseWeightHandlerTest
 * shows.
 */
package com.aldaza.Bean;

public class LoseWeight {//目录内的一个资源
	private String name;
	private String file;
	private String tagname;
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
