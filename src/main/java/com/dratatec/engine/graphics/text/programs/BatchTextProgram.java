package com.dratatec.engine.graphics.text.programs;

import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.text.AttribVariable;

/**
 * Text shader: glyph quads in canvas units (OwnGraphics's vertex shader), coloured by u_Color and
 * masked by the atlas alpha.
 */
public class BatchTextProgram extends Program {

	private static final AttribVariable[] programVariables = {
			AttribVariable.A_Position, AttribVariable.A_TexCoordinate
	};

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
		super.init(OwnGraphics.vertexShaderCode, fragmentShaderCode, programVariables);
	}
}
