/*
 * create wraps each input in a new IndexResult, and invoke throws NullPointerException on any
 * call.
 */
package app.linkify;

import app.media.index.IndexResult;

import result.ResultFunction;
import result.ResultInput;
import result.ResultOutput;

public final class ResultAdapter extends ResultFunction
{
	@Override
	public Object invoke(final Object data)
	{
		throw null;
	}
	
	@Override
	public ResultOutput create(final ResultInput input)
	{
		return new IndexResult(input);
	}
}
