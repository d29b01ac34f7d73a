/*
 * Builds the span object for a rendered node, chosen by kind. Kind 0 gives a link span from the
 * node's link destination, and any other kind gives an image span from its image destination; both
 * take the config's theme. RegistryModule registers one of each.
 */
package app.insets;

public final class LoaderFactory implements render.StyleFactory {
    public final int kind;

    public LoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(render.RenderConfig config, state.PropertySet props) {
        switch (this.kind) {
            case 0:
                return new links.LinkStyleSpan(config.theme, (String) core.CoreKeys.LINK_DESTINATION.get(props), config.linkResolver);
            default: {
                String destination = (String) image.ImageKeys.DESTINATION.get(props);
                return new drawable.ImageDrawableSpan(config.theme, destination, new sizing.SizeResolvers(11));
            }
        }
    }
}
