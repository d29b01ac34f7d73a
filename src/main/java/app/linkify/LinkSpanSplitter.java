/*
 * Visits nodes in one of two modes, fixed by the constructor. Mode 0 files each ElementNode in the
 * document's NodeListMap under the node it applies to, and copies a valid attribute into a link's
 * url. The other mode runs link detection on a node's text and rebuilds it inside a Block as
 * plain-text and link children, reporting every created node to the recorder.
 */
package app.linkify;

import span.EmailSpan;

import androidx.media3.exoplayer.f1_2;

import app.backup.DirentDao;

import ast.Block;
import ast.Document;
import ast.EmailNode;
import ast.Inline;
import ast.LinkBase;
import ast.LinkNode;
import ast.Node;
import ast.Reference;
import ast.TextNode;
import ast.UrlNode;
import ast.Wrapper;

import elements.AttrNode;
import elements.ElementNode;
import elements.NodeBuilder;

import cursor.CursorUtil;

import matcher.LinkMatcher;

import chars.MutableText;
import chars.Text;

import links.LinkIterator;
import links.LinkType;

import app.callback2.TaggedHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class LinkSpanSplitter extends CursorUtil
{
	public final int mode;
	public Object state;
	
	public LinkSpanSplitter()
	{
		super();
		mode = 1;
	}
	
	/**
	 * The no-argument constructor leaves state null, yet the link-splitting branch reads state as
	 * a TaggedHolder.
	 */
	public LinkSpanSplitter(final Document document)
	{
		super();
		mode = 0;
		state = (NodeListMap) NodeBuilder.NODE_LISTS.get(document);
	}
	
	@Override
	public void visit(final DirentDao recorder, final Node node)
	{
		switch(mode)
		{
			case 0 -> {
				if(node instanceof ElementNode element)
				{
					Node parent = element.parent;
					
					if(parent == null || parent instanceof TextNode || parent instanceof Block)
					{
						// attributes inside text or a block belong to the preceding node
						Node previous = element.previous;
						
						// A parentless wrapper is resolved through its own parent and falls back
						// to its Reference target, so it must also be a Reference.
						if(previous instanceof Wrapper && parent == null)
						{
							parent = previous.parent;
							
							if(parent == null) parent = (Reference) ((Reference) previous).target;
						}
						else
						{
							parent = previous;
						}
					}
					
					// remember the element under the node it applies to
					final HashMap nodes = ((NodeListMap) state).nodes;
					// Elements with the same target stay in visit order within one list.
					ArrayList list = (ArrayList) nodes.get(parent);
					
					if(list == null)
					{
						list = new ArrayList<>();
						nodes.put(parent, list);
					}
					
					list.add(element);
					
					// Each valid AttrNode child overwrites url, so the last valid one wins. The
					// parent must also be a LinkNode for the cast to succeed.
					if(parent instanceof LinkBase)
					{
						final Iterator iterator = element.children().iterator();
						
						while(iterator.hasNext())
						{
							final Node child = (Node) iterator.next();
							
							if(child instanceof AttrNode attr)
							{
								if(attr.isValid())
								{
									((LinkNode) parent).url = attr.attr.toString();
								}
							}
						}
					}
				}
			}
			default -> {
				// split the text node around each detected link
				final Text text = node.text;
				final f1_2 translator = new f1_2(text);
				final Text transformed = LinkMatcher.findLinks(text, translator);
				final TaggedHolder linksIterator = (TaggedHolder) state;
				boolean shouldSplit = !(node.getParent() instanceof Block);
				Block container = null;
				
				if(!shouldSplit)
				{
					container = (Block) node.getParent();
				}
				
				final Iterator<EmailSpan> iterator = new LinkIterator(linksIterator, transformed);
				
				// prevLower and lowerBound index the original text, while link.start and link.end
				// index the transformed text.
				int prevLower = 0;
				
				while(iterator.hasNext())
				{
					final EmailSpan link = iterator.next();
					final int srcLower = link.start;
					final int srcUpper = link.end;
					final Text linkText = ((MutableText) transformed.subSequence(srcLower, srcUpper)).toText();
					final int lowerBound = translator.c(srcLower);
					
					// When the parent is not a Block, the first link puts a new Block in the
					// node's place, and later links reuse that Block.
					if(shouldSplit)
					{
						container = new Block(text);
						node.replaceWith(container);
						recorder.addNode(container);
						shouldSplit = false;
					}
					
					// Text between links becomes its own TextNode; adjacent links produce none.
					if(lowerBound != prevLower)
					{
						final Text part = text.subSequence(prevLower, lowerBound);
						final TextNode before = new TextNode(part);
						container.addChild(before);
						recorder.addNode(before);
					}
					
					final TextNode linkNode = new TextNode(linkText);
					Inline target;
					
					// Email links get an EmailNode and all other links a UrlNode, each with empty
					// foreground and background and the matched text.
					if(link.type == LinkType.EMAIL)
					{
						final EmailNode emailNode = new EmailNode();
						target = emailNode;
						emailNode.foreground = Text.EMPTY;
						emailNode.background = emailNode.foreground ;
						emailNode.linkText = linkText;
					}
					else
					{
						final UrlNode urlNode = new UrlNode();
						target = urlNode;
						urlNode.foreground = Text.EMPTY;
						urlNode.background = urlNode.foreground ;
						urlNode.linkText = linkText;
					}
					
					target.resolve();
					target.addChild(linkNode);
					container.addChild(target);
					recorder.addInline(target);
					prevLower = translator.c(srcLower + linkText.length());
				}
				
				// With no links prevLower stays 0 and the node is left unchanged. Example: one
				// link at offsets 4 to 9 of a 13-character text yields text 0..4, the link, then
				// text 9..13.
				if(prevLower > 0)
				{
					if(prevLower != text.length())
					{
						final Text rest = text.subSequence(prevLower, text.length());
						final TextNode after = new TextNode(rest);
						container.addChild(after);
						recorder.addNode(after);
					}
					
					node.finish();
					recorder.replaceNode(node);
				}
			}
		}
	}
}
