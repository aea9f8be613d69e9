package me.syririx.fragments;

import me.syririx.model.Digest;
import me.syririx.model.DigestListResponse;

/** A RemoteListFragment of digests: each row shows the digest's text over a second line. */
public abstract class DigestListFragment extends RemoteListFragment<DigestListResponse, Digest> {

    @Override
    protected Class<DigestListResponse> responseType() {
        return DigestListResponse.class;
    }

    @Override
    protected Digest[] items(DigestListResponse response) {
        return response.data;
    }

    @Override
    protected CharSequence firstLine(Digest item) {
        return item.content;
    }
}
