/*
 * Registers two JCA providers under the names the app asks for, so lookups of that key store, the
 * AES key generator, the RSA key pair generator and the RSA cipher resolve to the classes below.
 * AesGenerator and RsaGenerator read alias and size from the spec the app passes, make the key
 * with a JDK provider and put it in ENTRIES. Store answers every lookup from that same map, and
 * RsaCipher opens a JDK cipher on each init and forwards all data to it. install must run before
 * the first lookup by these names. ENTRIES is static, so keys outlive each test within one JVM.
 */
package com.galderel.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Host-side stand-in for the device's "AndroidKeyStore" (a device service Robolectric lacks), installed by
 * the start command and the tests, never by the app: keys are made by the JDK and kept in memory for the
 * run, under the alias of the KeyGenParameterSpec (read by name, so any class loader's copy works). The
 * RSA cipher of "AndroidKeyStoreBCWorkaround" hands on to the JDK's.
 */
public final class AndroidKeyStoreStandIn {

    /**
     * Alias to entry, written by the generators and read by Store; a concurrent map, so a write on
     * one thread is seen by reads on any other. Generating again under an alias replaces the
     * earlier entry.
     */
    static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
    }

    public static void install() {
        // Earlier providers of these names are removed first, so a second install replaces them
        // instead of being refused by addProvider as a duplicate name.
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidKeyStoreBCWorkaround");
        // The empty anonymous subclass is needed because Provider's constructors are protected.
        Provider store = new Provider("AndroidKeyStore", "1.0", "host stand-in") { };
        // Each entry maps a service type and algorithm to a class name that the JCA creates by
        // reflection, which is why these classes are public with public no-argument constructors.
        store.put("KeyStore.AndroidKeyStore", Store.class.getName());
        store.put("KeyGenerator.AES", AesGenerator.class.getName());
        store.put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        Security.addProvider(store);
        // The cipher lives in its own provider, so a Cipher.getInstance that names this provider
        // finds the RSA cipher.
        Provider rsa = new Provider("AndroidKeyStoreBCWorkaround", "1.0", "host stand-in") { };
        rsa.put("Cipher.RSA", RsaCipher.class.getName());
        Security.addProvider(rsa);
    }

    /**
     * A spec without the getter, or one whose getter throws, ends as an IllegalArgumentException
     * carrying the spec.
     */
    static Object specValue(AlgorithmParameterSpec spec, String getter) {
        try {
            return spec.getClass().getMethod(getter).invoke(spec);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a KeyGenParameterSpec: " + spec, e);
        }
    }

    /** A certificate that only carries the public key of a generated pair. */
    static final class KeyCertificate extends Certificate {
        private final PublicKey key;

        KeyCertificate(PublicKey key) {
            // getEncoded gives the public key's encoding, not a certificate encoding.
            super("X.509");
            this.key = key;
        }

        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(PublicKey k) { }
        @Override public void verify(PublicKey k, String provider) { }
        @Override public String toString() { return "stand-in certificate of " + key.getAlgorithm(); }
        @Override public PublicKey getPublicKey() { return key; }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * Loading and storing do nothing: entries exist only in ENTRIES, so KeyStore.load(null)
         * succeeds and nothing is persisted.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        /**
         * Every entry is a key entry, since certificate entries can't be added.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public Date engineGetCreationDate(String alias) { return ENTRIES.containsKey(alias) ? new Date() : null; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            return ENTRIES.get(alias);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            // A secret entry gives its AES key; any other entry is taken as the private key entry
            // RsaGenerator stores, and an unknown alias gives null. The password is ignored.
            KeyStore.Entry entry = ENTRIES.get(alias);
            if (entry instanceof KeyStore.SecretKeyEntry) {
                return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            }
            return entry == null ? null : ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            // Only RSA entries have a chain: the single KeyCertificate holding the public key.
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            // The first certificate of the chain, which here is its only one.
            return chain == null ? null : chain[0];
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries enter ENTRIES only through the generators, so importing a key throws.
            throw new UnsupportedOperationException("keys are only made by the generators");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are only made by the generators");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificate entries");
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * 256 bits unless the spec or init(int) sets another size.
         */
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(int keySize, SecureRandom random) { size = keySize; }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The alias comes from the spec; ConcurrentHashMap refuses a null key, so this init
            // must come before engineGenerateKey.
            alias = (String) specValue(params, "getKeystoreAlias");
            int requested = (Integer) specValue(params, "getKeySize");
            // A size of 0 or less counts as unset: -1 gives 256, while 128 stays 128.
            size = requested > 0 ? requested : 256;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // SunJCE is named so the lookup can't come back to this provider's own AES
                // generator.
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(size);
                SecretKey key = generator.generateKey();
                // Stored before returning, so a key store lookup by the alias right after
                // generation finds this same key.
                ENTRIES.put(alias, new KeyStore.SecretKeyEntry(key));
                return key;
            } catch (java.security.GeneralSecurityException e) {
                // Checked JDK failures become unchecked, since engineGenerateKey can't throw them.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        /**
         * 2048 bits unless the spec or initialize(int) sets another size.
         */
        private int size = 2048;

        @Override public void initialize(int keySize, SecureRandom random) { size = keySize; }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            alias = (String) specValue(params, "getKeystoreAlias");
            int requested = (Integer) specValue(params, "getKeySize");
            size = requested > 0 ? requested : 2048;
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // SunRsaSign is named for the same reason as SunJCE in AesGenerator: this provider
                // also registers RSA key pair generation.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(size);
                KeyPair pair = generator.generateKeyPair();
                // PrivateKeyEntry needs a non-empty chain whose first certificate holds a public
                // key of the private key's algorithm, which KeyCertificate gives.
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(),
                        new Certificate[] {new KeyCertificate(pair.getPublic())}));
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** "RSA/mode/padding": hands on to the JDK's cipher of the same transformation. */
    public static final class RsaCipher extends CipherSpi {
        /**
         * Used when a bare RSA is asked for; engineSetMode and engineSetPadding replace them when
         * the transformation names mode and padding.
         */
        private String mode = "ECB";
        private String padding = "PKCS1Padding";
        /**
         * Null until the first init; the forwarding methods below expect init to have run.
         */
        private Cipher cipher;

        @Override protected void engineSetMode(String value) { mode = value; }
        @Override protected void engineSetPadding(String value) { padding = value; }
        /**
         * RSA has no block size or IV here, so 0 and null.
         */
        @Override protected int engineGetBlockSize() { return 0; }
        @Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return null; }
        @Override protected AlgorithmParameters engineGetParameters() { return cipher == null ? null : cipher.getParameters(); }

        private void open(int opmode, Key key) throws java.security.GeneralSecurityException {
            // A new JDK cipher for each init, built from the mode and padding set so far, so each
            // new key or direction starts afresh; SunJCE is named so the lookup does not return to
            // RsaCipher.
            cipher = Cipher.getInstance("RSA/" + mode + "/" + padding, "SunJCE");
            cipher.init(opmode, key);
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            try {
                open(opmode, key);
            } catch (java.security.InvalidKeyException e) {
                throw e;
            } catch (java.security.GeneralSecurityException e) {
                throw new java.security.InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException {
            // The parameters and the random source are not passed on: the JDK cipher is opened
            // with mode, padding and key alone.
            engineInit(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException {
            engineInit(opmode, key, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            // All data methods forward unchanged to the cipher opened by the last init.
            return cipher.update(input, offset, len);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, len, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, len);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
                javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, len, output, outputOffset);
        }
    }
}
