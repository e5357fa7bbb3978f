/*
 * Response that carries team formations; status, message and code go to ResponseBaseDTO and the
 * list is stored as given.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import it.ixdevex.fantaseriea.ui.view.FormationView;

import java.util.List;

public class FormationDTO extends ResponseBaseDTO{

    /**
     * The element type is FormationView.TeamFormation from the ui package, so this networking
     * class depends on that view type.
     */
    private List<FormationView.TeamFormation> formations;

    public FormationDTO(String status, String message, Integer code, List<FormationView.TeamFormation> formations) {
        super(status, message, code);
        this.formations = formations;
    }

    public List<FormationView.TeamFormation> getFormations() {
        return formations;
    }

    public void setFormations(List<FormationView.TeamFormation> formations) {
        this.formations = formations;
    }
}
