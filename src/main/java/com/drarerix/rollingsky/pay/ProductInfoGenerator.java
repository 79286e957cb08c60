/*
 * Fills the product map from the asset products.csv, keeping only rows whose store type matches;
 * with storeType 8, the row "diamond_60,8,xyz" maps diamond_60 to the store id xyz.
 */
package com.drarerix.rollingsky.pay;

import android.content.Context;

import com.drarerix.rollingsky.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Reads assets/products.csv, rows of "product id,store type,store's product id". */
public class ProductInfoGenerator extends AbsProductInfoGenerator {
    private static final String ASSET = "products.csv";

    @Override
    public void setInfodataFromAsset(Context context, int storeType) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] row = line.split(",");
                    // Rows without exactly three fields are skipped; a non-numeric store type
                    // throws NumberFormatException out of this method.
                    if (row.length == 3 && Integer.parseInt(row[1].trim()) == storeType) {
                        // A later row with the same product id replaces the earlier one.
                        mProducts.put(row[0].trim(), new ProductInfo(row[0].trim(), row[2].trim()));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }
}
