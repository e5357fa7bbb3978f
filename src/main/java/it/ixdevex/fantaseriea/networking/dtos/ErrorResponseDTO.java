package it.ixdevex.fantaseriea.networking.dtos;

import com.callaren.androidarsenal.api.dto.ResponseDTO;

/**
 * The error body the server sends ("code", "message"), as BaseClient rejects a failed request
 * with it. It is a ResponseBaseDTO, so the fail callbacks typed with ResponseDTO, ResponseBaseDTO
 * or this class all take it.
 */
public class ErrorResponseDTO extends ResponseBaseDTO {

    /**
     * @param parsed the error body as the shared error handler parsed it
     */
    public ErrorResponseDTO(ResponseDTO parsed) {
        super(null, parsed.getMessage(), null);
        setCode(parsed.getCode());
    }
}
