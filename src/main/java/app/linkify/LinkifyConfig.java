/*
 * Builds a TaskHolder from the settings' context once, at construction, and exposes it as parser.
 */
package app.linkify;

import app.backup.TaskHolder;

import parser.ParserSettings;

public final class LinkifyConfig
{
	public final TaskHolder parser;
	
	public LinkifyConfig(final ParserSettings options)
	{
		this.parser = new TaskHolder(options.context);
	}
}
