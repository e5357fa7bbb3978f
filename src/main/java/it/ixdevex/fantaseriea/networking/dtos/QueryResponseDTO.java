package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

/**
 * One page of the general ranking: its entries under "content".
 *
 * The type parameter names the entry type for callers (RankingFragment declares
 * QueryResponseDTO&lt;ContentDTO&gt;), but IRankingsApis returns the raw type, so Gson never learns
 * it and would build maps out of a list typed by T. The field is therefore declared with the one
 * entry type the server sends, and the getter views it through T.
 */
public class QueryResponseDTO<T extends ContentDTO> {

    private List<ContentDTO> content;

    @SuppressWarnings("unchecked")
    public List<T> getContent() {
        return (List<T>) (List<?>) content;
    }
}
