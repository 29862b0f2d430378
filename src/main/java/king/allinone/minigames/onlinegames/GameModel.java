package king.allinone.minigames.onlinegames;

/** One game of a row or of the grid: its name, icon address and link. */
public class GameModel {
    /**
     * Plain holder with no checks: each field stays null until its setter runs and keeps the value
     * as given.
     */
    private String name;
    private String image_link;
    private String game_link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getGame_link() {
        return game_link;
    }

    public void setGame_link(String game_link) {
        this.game_link = game_link;
    }
}
