package org.glassfish.cafe.xcap.directory;

import org.glassfish.cafe.xcap.client.directory.DirectoryDocument;
import org.glassfish.cafe.xcap.client.directory.DirectoryFactory;

/**
 * Factory for xcap-directory documents, loaded by name by DirectoryFactory.getDirectoryFactory.
 */
public final class DirectoryFactoryImpl extends DirectoryFactory {

    public DirectoryFactoryImpl() {
    }

    /**
     * A new, empty directory document of the user aXuid.
     */
    @Override
    public DirectoryDocument getDirectoryDocument(String aXuid) {
        return new DirectoryDocumentImpl(aXuid);
    }
}
