/*
 * An X509KeyManager fixed to one alias of a KeyStore. Every alias query answers with that alias.
 * Certificate and key lookups read the store with the password given at construction. Lookup
 * failures come back as null rather than as exceptions.
 */
package cn.com.teltator.livesdk.network.http.ssl;

import java.io.FileNotFoundException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * 指定别名的keyManager
 */
class AliasKeyManager implements X509KeyManager {

    private KeyStore keyStore;
    private String alias;
    private char[] password;

    public AliasKeyManager(KeyStore keyStore, String alias, char[] password) {
        this.keyStore = keyStore;
        this.alias = alias;
        this.password = password;
    }

    @Override
    public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket
            socket) {
        // Key types, issuers and socket are ignored, so the fixed alias is offered even for a key
        // type it does not hold.
        return alias;
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket
            socket) {
        return alias;
    }

    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        // Uses the alias passed in, not the field. The result is null when the alias has no chain
        // or when an entry is not an X509Certificate, because arraycopy then throws
        // ArrayStoreException, which is caught.
        X509Certificate[] result = null;
        try {
            Certificate[] certificates = keyStore.getCertificateChain(alias);
            if (certificates == null) {
                throw new FileNotFoundException("no certificate found for"
                        + " alias:" + alias);
            }
            result = new X509Certificate[certificates.length];
            System.arraycopy(certificates, 0, result, 0, certificates.length);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return new String[]{alias};
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        try {
            // Null also results when the entry is absent or is not a private key, since the
            // ClassCastException is caught.
            return (PrivateKey) keyStore.getKey(alias, password);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return new String[]{alias};
    }
}
