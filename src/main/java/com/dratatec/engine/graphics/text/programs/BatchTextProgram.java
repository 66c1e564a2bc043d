package com.dratatec.engine.graphics.text.programs;

import com.dratatec.engine.graphics.text.AttribVariable;

/**
 * Text shader: glyph quads in canvas units, coloured by u_Color and masked by the atlas alpha.
 */
public class BatchTextProgram extends Program {

	private static final AttribVariable[] programVariables = {
			AttribVariable.A_Position, AttribVariable.A_TexCoordinate
	};

	private static final String vertexShaderCode =
			"uniform mat4 u_MVPMatrix;\n" +
			"attribute vec4 a_Position;\n" +
			"attribute vec2 a_TexCoordinate;\n" +
			"varying vec2 v_TexCoordinate;\n" +
			"void main()\n" +
			"{\n" +
			"   v_TexCoordinate = a_TexCoordinate;\n" +
			"   gl_Position = u_MVPMatrix * a_Position;\n" +
			"}";

	private static final String fragmentShaderCode =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture;\n" +
			"uniform vec4 u_Color;\n" +
			"varying vec2 v_TexCoordinate;\n" +
			"void main()\n" +
			"{\n" +
			"   gl_FragColor = vec4(u_Color.rgb, texture2D(u_Texture, v_TexCoordinate).a * u_Color.a);\n" +
			"}";

	@Override
	public void init() {
		super.init(vertexShaderCode, fragmentShaderCode, programVariables);
	}
}
