package com.dratatec.engine.graphics.text;

/**
 * Fixed attribute slots of the text shader: each is bound by glBindAttribLocation to its index
 * before the program is linked.
 */
public enum AttribVariable {
	A_Position(0, "a_Position"),
	A_TexCoordinate(1, "a_TexCoordinate");

	private final int handle;
	private final String name;

	AttribVariable(int handle, String name) {
		this.handle = handle;
		this.name = name;
	}

	public int getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}
}
