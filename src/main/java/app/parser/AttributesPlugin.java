/*
 * Plugin that hooks into both the parser builder and the renderer builder. Parsing gets a node
 * filter registered for TernaryNode plus an EmptySetProvider collector. Rendering gets a
 * ResultAdapter and a default for RENDER_FLAG. NODE_ATTRIBUTES_KEY is an option key backed by an
 * ArrayGatherer of 8.
 */
package app.parser;

import app.linkify.EmptySetProvider;
import app.linkify.ResultAdapter;
import app.collect.ArrayGatherer;
import app.filter.NodeTypeFilter;
import app.options.OptionKey;
import app.parse.ParserBuilder;
import app.parse.ParserPlugin;
import app.policy.KeepMode;
import app.render.RendererBuilder;
import app.render.RendererKeys;
import app.render.RendererPlugin;

public final class AttributesPlugin implements ParserPlugin, RendererPlugin {
    public static final OptionKey NODE_ATTRIBUTES_KEY = new OptionKey("NODE_ATTRIBUTES",
            new ArrayGatherer(8));

    static {
        new OptionKey(KeepMode.FIRST, "ATTRIBUTES_KEEP");
    }

    @Override
    public final void parserOptions(ParserBuilder options) {
    }

    @Override
    public final void extendParser(ParserBuilder options) {
        NodeTypeFilter adapter = new NodeTypeFilter(2);
        adapter.addNodeType(TernaryNode.class);
        options.nodeHandlers.add(adapter);
        EmptySetProvider collector = new EmptySetProvider();
        options.collectors.add(collector);
    }

    @Override
    public final void extendRenderer(RendererBuilder builder, String value) {
        ResultAdapter visitor = new ResultAdapter();
        builder.renderers.add(visitor);
    }

    @Override
    public final void rendererOptions(RendererBuilder builder) {
        // RENDER_FLAG is set to true only when it is absent, so a value already placed in the
        // options, including false, is kept.
        final OptionKey kc = RendererKeys.RENDER_FLAG;
        if (!builder.options.containsKey(kc)) {
            builder.set(kc, true);
        }
    }
}
