package it.ixdevex.fantaseriea.networking.dtos;

import com.callaren.androidarsenal.api.dto.ResponseDTO;

/**
 * Failure type named by the power-up requests in BlankFragment, which show its message. It is the
 * error body the server sends ("code", "message"), hence a ResponseDTO.
 */
public class ErrorResponseDTO extends ResponseDTO {
}
