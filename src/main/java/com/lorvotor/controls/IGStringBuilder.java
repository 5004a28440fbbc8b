/*
 * Thin wrapper over StringBuilder that serialize methods write into; appendLine ends each value
 * with a plain '\n'.
 */
package com.lorvotor.controls;

class IGStringBuilder
{
	private final StringBuilder _builder = new StringBuilder();

	public void append(String value)
	{
		_builder.append(value);
	}

	public void appendLine(String value)
	{
		_builder.append(value).append('\n');
	}

	@Override
	public String toString()
	{
		return _builder.toString();
	}
}
