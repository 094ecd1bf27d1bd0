/*
 * Decodes a successful reply payload into a public key and a chain code, each preceded by a
 * two-byte length that ByteUtils.readUInt16 reads.
 */
package com.beldatro.hardware_lib.result;

import ble.util.ByteUtils;

public class WalletPubKeyResult extends BaseResult {

    private byte[] chainCode;
    private byte[] pubKey;

    public static WalletPubKeyResult getResult(int errorCode) {
        WalletPubKeyResult result = new WalletPubKeyResult();
        result.setResultCode(errorCode);
        return result;
    }

    /**
     * Layout is keyLen(2), pubKey, codeLen(2), chainCode. A failed result copies its code, and
     * null data or fewer than 4 bytes gives -2 with success still false. For example, lengths 33
     * and 32 need 2+33+2+32 = 69 bytes; lengths larger than the data make arraycopy throw
     * IndexOutOfBoundsException.
     */
    public static WalletPubKeyResult getWalletPubkeyResult(BaseResult baseResult) {
        WalletPubKeyResult result = new WalletPubKeyResult();
        if (!baseResult.isSuccess()) {
            result.setSuccess(false);
            result.setResultCode(baseResult.getResultCode());
            return result;
        }

        byte[] data = baseResult.getData();

        if (data == null || data.length < 4) {
            result.setResultCode(-2);
            return result;
        }

        result.setSuccess(true);

        byte[] pubKeyLength = new byte[2];
        System.arraycopy(data, 0, pubKeyLength, 0, 2);
        int keySize = ByteUtils.readUInt16(pubKeyLength);

        byte[] pubKey = new byte[keySize];
        System.arraycopy(data, 2, pubKey, 0, keySize);

        byte[] chainCodeLength = new byte[2];
        System.arraycopy(data, 2 + keySize, chainCodeLength, 0, 2);

        int codeSize = ByteUtils.readUInt16(chainCodeLength);
        byte[] chainCode = new byte[codeSize];
        System.arraycopy(data, 4 + keySize, chainCode, 0, codeSize);

        result.setPubKey(pubKey);
        result.setChainCode(chainCode);
        return result;
    }

    public byte[] getChainCode() {
        return chainCode;
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public void setChainCode(byte[] chainCode) {
        this.chainCode = chainCode;
    }

    public void setPubKey(byte[] pubKey) {
        this.pubKey = pubKey;
    }

    @Override
    public String toString() {
        // Shows both arrays in hex next to the success flag.
        return "result = " + isSuccess() + " chainCode = " + ByteUtils.toHex(chainCode) + " pubKey = " + ByteUtils.toHex(pubKey);
    }
}
