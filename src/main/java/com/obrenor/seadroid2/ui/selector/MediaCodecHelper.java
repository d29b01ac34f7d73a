/*
 * One class serves several unrelated roles, and the constructor that built an instance decides
 * what data and count mean. The roles are a lazily loaded MediaCodecInfo array whose list kind is
 * count, a byte-keyed trie whose count is its longest key, and a bitmap compressor using data as
 * the format and count as the quality. The others are a growable long array sized by count, a
 * variable-length integer reader whose count totals bytes consumed, and page or sheet callbacks
 * with count as an index. A method that casts data to a type other than the one it holds throws
 * ClassCastException.
 */
package com.obrenor.seadroid2.ui.selector;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import bytes.ByteArrayResource;
import codec.CodecInfoSource;
import extractor.StreamReader;
import options.EncodeOptions;
import pages.PageFragment;
import parse.ByteArrayBuffer;
import resource.BitmapResource;
import selection.SelectionCallback;
import transcode.ImageCompressor;
import trie.TrieNode;
import viewaction.ViewClickHandler;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class MediaCodecHelper implements CodecInfoSource, ImageCompressor, SelectionCallback, ViewClickHandler {
    public int count;

    public Object data;

    public MediaCodecHelper() {
    }

    public MediaCodecHelper(int size) {
        data = new long[size];
    }

    // kind selects the backing storage this instance works on
    public MediaCodecHelper(int kind, boolean flag) {
        // Kind 4 gives a 32-slot long array, 5 an empty trie and 10 an 8-byte read buffer. count
        // stays 0 except for kind 6.
        switch (kind) {
            case 4:
                data = new long[32];
                break;
            case 5:
                data = new TrieNode();
                break;
            case 6:
                Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
                data = cf;
                count = 100;
                break;
            case 10:
                // Eight bytes fit the longest read: one leading byte plus at most seven more,
                // because a nonzero byte has a set bit within its eight positions.
                data = new ByteArrayBuffer(8);
                break;
            default:
                data = new StringBuilder();
                count = 0;
        }
    }

    /**
     * Serves codec lookup, with null data and count as the MediaCodecList kind, or the callbacks,
     * with data as a sheet behavior or activity and count as an index.
     */
    public MediaCodecHelper(int count, Object data) {
        this.data = data;
        this.count = count;
    }

    @Override
    public final MediaCodecInfo getCodecInfo(int index) {
        // Codec infos are fetched on first use and then reused by this method and by
        // getCodecCount.
        if ((MediaCodecInfo[]) this.data == null) {
            this.data = (new MediaCodecList(count)).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.data)[index];
    }

    @Override
    public final boolean onSheetClick(View view) {
        ((BottomSheetBehavior) data)
                .K(this.count);
        return true;
    }

    @Override
    public final void onSelectedChanged(boolean selected) {
        if (selected) {
            PageFragment page = (PageFragment) ((OpSelectorActivity) data)
                    .fragments.get(this.count);
            if (page != null) page.refresh();
        }
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public int getCodecCount() {
        if ((MediaCodecInfo[]) data == null) {
            this.data = (new MediaCodecList(this.count)).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.data).length;
    }

    @Override
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureRequired(feature);
    }

    @Override
    public boolean isFeatureSupported(String feature, String type, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureSupported(feature);
    }

    /**
     * All parts are walked as one joined key: parts {1,2} and {3} reach the same node as {1,2,3},
     * giving length 3.
     */
    public final void addTrieEntry(Object value, byte[]... keyParts) {
        int length = 0;

        final var current = (TrieNode) data;
        var trie = current;
        for (final var keySegment : keyParts) {
            for (final var singleByte : keySegment) {
                var trieHit = (TrieNode) trie.children.get(singleByte);
                if (trieHit == null) {
                    trieHit = new TrieNode();
                    trie.children.put(singleByte, trieHit);
                }
                ++length;
                trie = trieHit;
            }
        }
        // An empty key, or a key that already holds a value, is rejected, so an existing value is
        // never overwritten.
        if (length == 0) {
            throw new IllegalArgumentException("Parts must contain at least one byte.");
        } else if (trie.value != null) {
            throw new RuntimeException("Value already set for this trie node");
        }
        trie.value = value;
        // count keeps the length in bytes of the longest key stored.
        this.count = Math.max(this.count, length);
    }

    /**
     * Longest-prefix lookup over the first length bytes. With "ab"→X and "abcd"→Y stored,
     * searching "abc" returns X and searching "abcd" returns Y.
     */
    public final Object findPrefixValue(int length, byte[] keyArray) {
        if (length > keyArray.length) {
            throw new IndexOutOfBoundsException();
        }

        var currentNode = (TrieNode) this.data;
        Object currentNodeValue = currentNode.value;

        for (var i = 0; i < length; ++i) {
            final var keyByte = keyArray[i];
            var maybeNode = (TrieNode) currentNode.children.get(keyByte);
            // Stops at the first byte that has no child, since no deeper key can match past that
            // point.
            if (maybeNode == null) {
                break;
            }

            currentNode = maybeNode;
            Object nodeValue = currentNode.value;
            if (nodeValue != null) {
                currentNodeValue = nodeValue;
            }
        }
        return currentNodeValue;
    }

    @Override
    public final BitmapResource compress2(BitmapResource bitmapResource, EncodeOptions options) {
        var baos = new ByteArrayOutputStream();
        ((Bitmap) bitmapResource.get()).compress((Bitmap.CompressFormat) this.data, count, baos);
        // The source resource is recycled once its pixels are encoded.
        bitmapResource.recycle();
        return new ByteArrayResource(baos.toByteArray());
    }

    public final void append2(long value) {
        int s = this.count;
        var data = (long[]) this.data;
        // A full array doubles: 32 slots at count 32 become 64 before the write.
        if (s == data.length) {
            this.data = Arrays.copyOf(data, s * 2);
        }

        data = (long[]) this.data;
        s = this.count;
        this.count = s + 1;
        data[s] = value;
    }

    public final void addAll(long[] array) {
        var newSize = this.count + array.length;
        var data = (long[]) this.data;
        // Grows to double the size or to the exact need, whichever is larger. Capacity 32, count
        // 30, adding 10 gives 64; capacity 32, count 0, adding 100 gives 100.
        if (newSize > data.length) {
            data = (long[]) this.data;
            this.data = Arrays.copyOf(data, Math.max(data.length * 2, newSize));
        }
        System.arraycopy(array, 0, (long[]) this.data, this.count, array.length);
        this.count = newSize;
    }

    // the position of the first set bit in the leading byte gives the number of following bytes
    public long readVarLong(StreamReader reader) {
        var buffer = (ByteArrayBuffer) this.data;
        reader.readFully(buffer.data, 0, 1, false);
        int firstByte = buffer.data[0] & 255;
        // A zero leading byte returns Long.MIN_VALUE after reading only that byte, and count is
        // left unchanged.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        } else {
            int prefixLen = 0;
            int mask = 128;
            for (; (firstByte & mask) == 0; mask >>= 1) {
                ++prefixLen;
            }

            // Clears the marker bit and everything above it. A leading 0x41 gives prefixLen 1 and
            // keeps 0x01, and the next byte is then appended as the low eight bits.
            firstByte &= mask - 1;
            reader.readFully(buffer.data, 1, prefixLen, false);
            for (int i = 0; i < prefixLen; ++i) {
                firstByte = firstByte << 8 | buffer.data[i + 1] & 255;
            }
            // count adds up the bytes consumed: the leading byte plus prefixLen.
            this.count += prefixLen + 1;
            return (long) firstByte;
        }
    }

    public final long getLong(int index) {
        // Bounds come from count, not capacity, so slots not yet written are out of range.
        if (index >= 0 && index < this.count) {
            return ((long[]) this.data)[index];
        } else {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + this.count);
        }
    }
}
