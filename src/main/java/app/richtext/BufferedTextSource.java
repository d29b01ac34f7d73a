/*
 * Wraps a ConfigData value by handing it unchanged to the ConfiguredComponent constructor.
 */
package app.richtext;

import config.ConfigData;

import nodes.ConfiguredComponent;

public final class BufferedTextSource extends ConfiguredComponent {

    public BufferedTextSource(ConfigData nodeSequence) {
        super(nodeSequence);
    }
}
