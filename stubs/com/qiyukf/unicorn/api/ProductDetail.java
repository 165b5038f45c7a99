/* Stand-in for the Qiyu SDK's ProductDetail (not served by any registry here): a product shown with a chat request;
   the app always passes none. */
package com.qiyukf.unicorn.api;

public class ProductDetail {
}
