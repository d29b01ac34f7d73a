/*
 * A render plugin whose mode decides which hooks do anything. Mode 0 only registers the link and
 * image span factories. Mode 1 adds the extension's parser setup, visitor handler and style
 * factory. Mode 2 only adds a text-added listener to the core feature. Each hook does nothing for
 * the modes it does not name, so any other mode gives a plugin with no effect.
 */
package app.insets;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;

public final class RegistryModule extends render.RenderPlugin {
    public final int mode;

    public RegistryModule(int i) {
        this.mode = i;
    }

    /**
     * The context is ignored; this constructor always selects mode 0.
     */
    public RegistryModule(Context context) {
        this.mode = 0;
    }

    @Override
    public void addHandlers(visitor.VisitorBuilder builder) {
        if (this.mode == 1) {
            builder.on(extension.ExtensionNode.class, new core.NodeHandlers(15));
        }
    }

    @Override
    public void addRequestHooks(support.PluginRegistry registry) {
        if (this.mode == 2) {
            // The new listener goes into the core feature's textListeners, alongside any already
            // there.
            core.CoreFeature feature = (core.CoreFeature) registry.require(core.CoreFeature.class);
            listeners.TextAddedListener listener = new listeners.TextAddedListener();
            feature.textListeners.add(listener);
        }
    }

    @Override
    public void addSerializers(parser.ParserBuilder builder) {
        if (this.mode == 1) {
            builder.extensions(Collections.singleton(new extension.ExtensionSetup(0)));
        }
    }

    @Override
    public void registerComponents(com.bumptech.glide.g glide) {
        switch (this.mode) {
            case 0: {
                glide.a(nodes.LinkNode.class, new LoaderFactory(0));
                LoaderFactory imageFactory = new LoaderFactory(1);
                HashMap factories = glide.a;
                // Put the image factory ahead of any already registered for image nodes.
                render.StyleFactory existing = (render.StyleFactory) factories.get(nodes.ImageNode.class);
                // There are three cases. If none is registered, the image factory is stored alone.
                // An existing composite gets it inserted at index 0. A lone factory F is replaced
                // by a composite built with the image factory first and F second.
                if (existing == null) {
                    factories.put(nodes.ImageNode.class, imageFactory);
                } else if (existing instanceof render.CompositeStyleFactory) {
                    ((render.CompositeStyleFactory) existing).factories.add(0, imageFactory);
                } else {
                    factories.put(nodes.ImageNode.class, new render.CompositeStyleFactory(imageFactory, existing));
                }
                return;
            }
            case 1:
                glide.a(extension.ExtensionNode.class, new styles.NodeStyles(9));
                return;
            default:
                return;
        }
    }
}
