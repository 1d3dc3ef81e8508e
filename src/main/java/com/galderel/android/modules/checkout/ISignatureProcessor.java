/*
 * Contract for turning the output of the signature screen into the signature and rating objects of
 * a checkout. Callers pass that output to updateSignatureAndRating; getSignature and getRating
 * then hand out the built objects, and either can be null.
 */
package com.galderel.android.modules.checkout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOObjectRating;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOSignature;

/**
 * Turns the signature a checkout screen received (and the signer's rating, where there is one)
 * into the objects stored with the checkout.
 */
public interface ISignatureProcessor {

    /**
     * @param signaturePath path of the signature image returned by the signature screen
     * @param signerName    name the signer entered
     */
    void updateSignatureAndRating(@Nullable String signaturePath, @Nullable String signerName,
                                  @NonNull DTOServiceCheckout checkout);

    /**
     * Whether this processor handles a rating at all; getRating can still return null.
     */
    boolean hasRating();

    @Nullable
    DTOSignature getSignature();

    @Nullable
    DTOObjectRating getRating();
}
