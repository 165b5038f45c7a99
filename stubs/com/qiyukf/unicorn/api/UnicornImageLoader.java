/* Stand-in for the Qiyu SDK's UnicornImageLoader (not served by any registry here): the image loader handed to
   Unicorn.init; with no chat screen here nothing asks it for images. */
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
