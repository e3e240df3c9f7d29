/*
 * Runs the hangman main menu: a language switch, a category list, a two-player word panel and
 * buttons that lead to the game screen, sign-in or the shop. Language and chosen category live in
 * the "comun" SharedPreferences under "idioma" and "categoriai". setLanguage writes both, and
 * setupList rebuilds the list from them. getCategoryName turns the stored index into text for the
 * current language. onViewCreated registers with EventBus, finds the views and wires every button,
 * so the other methods need it to have run first. A "SecondFragment" event moves the menu to the
 * game screen, and onDestroy unregisters.
 */
package app.fenvazo.game.word.hangman;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.amplitude.api.Amplitude;

import common.MessageEvent;
import common.PrefsHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends Fragment {

    /**
     * Panel for typing a word for another player; the two-player buttons show it, and sending a
     * word or the menu2j button hides it.
     */
    public LinearLayout twoPlayersLayout;
    /**
     * Category panel; button_categorias shows it and button_menu hides it.
     */
    public LinearLayout categoriesLayout;
    /**
     * Shows the name of the stored category. The list click, setLanguage and onViewCreated write
     * it.
     */
    public TextView currentTextView;
    /**
     * Word typed for the two-player modes. Each send button upper-cases it and ignores it unless
     * it has at least two characters.
     */
    public EditText wordEditText;
    public ListView listView;

    /**
     * The require* calls throw IllegalStateException when the fragment has no context, activity or
     * view. Every method using o(), h() or I() must therefore run while the view exists.
     */
    public Context o() { return requireContext(); }
    public FragmentActivity h() { return requireActivity(); }
    public View I() { return requireView(); }


    /**
     * A row's position in the list is the index stored as "categoriai"; the first three rows are
     * the difficulty mixes. This array has 25 entries and the Spanish one 29, so setLanguage
     * resets the index to 0 on every switch, which keeps it inside the array in use.
     */
    public String[] categoriesEn = new String[]{
            "DIFFICULTY EASY (Category mix)",
        "DIFFICULTY NORMAL (Category mix)",
        "DIFFICULTY HARD (Category mix)",
        "ADJECTIVES",
        "ADVERBS",
        "ANIMALS",
        "BIRDS",
        "BODY",
        "BRANDS",
        "CITIES",
        "COLORS",
        "COMPUTERS",
        "COUNTRIES",
        "FOOD",
        "FRUITS",
        "HOME",
        "KITCHEN",
        "MOVIES",
        "MUSIC",
        "PEOPLE",
        "SCHOOL",
        "SCIENCE",
        "SPORTS",
        "TIME",
        "VERBS"};



    /**
     * Positions here name different topics from categoriesEn: index 3 is "Armas" here and
     * "ADJECTIVES" there. Only the position is stored, so the index means whatever this array
     * holds at that place.
     */
    public String[] categoriesEs = new String[]{
            "Palabras muy fáciles (mezcla de categorías)",
            "Palabras fáciles (mezcla de categorías)",
            "Palabras difíciles (mezcla de categorías)",
            "Armas",
            "Naturaleza",
            "Medicina y cuerpo humano",
            "Líquidos",
            "Vegetales",
            "Animáles e insectos",
            "Químicos y materiales",
            "Comida",
            "Ciencia",
            "Lugares",
            "Personas",
            "Objetos",
            "Oficina",
            "Pintura",
            "Deporte y entretenimiento",
            "En la casa",
            "Economía",
            "Religión",
            "Ropa y accesorios",
            "Música",
            "Transporte",
            "Construcción",
            "Cine",
            "Telas",
            "Edificaciones",
            "Países"};

    /**
     * Any stored language other than "es", including the "error" default when none is saved, gets
     * the English list. Both adapters are built straight from the arrays, so a clicked position
     * equals the array index.
     */
    public void setupList() {
        String idioma = o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("idioma", "error");
        listView = I().findViewById(R.id.listView);
        if (idioma.equalsIgnoreCase("es")) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    o(),
                    R.layout.mylist,
                    categoriesEs
            );
            listView.setAdapter(adapter);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    o(),
                    R.layout.mylist,
                    categoriesEn
            );
            listView.setAdapter(adapter);

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {

                SharedPreferences prefs = o().getSharedPreferences("comun", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("categoriai", i);
                // commit writes before returning, so getCategoryName and later reads of
                // "categoriai" see the new index.
                editor.commit();
                currentTextView.setText(getCategoryName(i));


            }
        });

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated. Without it, EventBus would keep the
        // destroyed fragment and keep delivering events to it.
        super.onDestroy();
        Log.d("FirstFragment", " ADxx SECONDFRAGMENT onDestroy() ");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_first, container, false);
    }

    /**
     * cat must be below the length of the current language's array; for example cat 3 gives
     * "ADJECTIVES" in English and "Armas" in Spanish.
     */
    public String getCategoryName(int cat){
        String idioma = o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("idioma", "error");
        if (idioma.equalsIgnoreCase("es")) {
            return categoriesEs[cat];
        } else {
            return categoriesEn[cat];
        }
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, so views and navigation can be used here. The
     * load message is hidden for every "SecondFragment" event, even when no navigation follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equalsIgnoreCase("SecondFragment")) {
            Log.d("ADxx", "SECONDFRAGMENT ");
            ((MainActivity) h()).hideLoadToast("ok");
            // Kept in the back stack, the menu is still registered when the game was opened
            // another way; it only navigates while it is the current screen.
            NavController nav = NavHostFragment.findNavController(FirstFragment.this);
            // The action belongs to FirstFragment. From any other destination, navigate would
            // throw IllegalArgumentException, so the check is needed.
            if (nav.getCurrentDestination().getId() == R.id.FirstFragment) {
                nav.navigate(R.id.action_FirstFragment_to_SecondFragment);
            }

        }
    }

    /**
     * Casts the host activity, so the fragment must live inside MainActivity or a
     * ClassCastException follows; the same holds for every other MainActivity cast here.
     */
    public static void mostrarMensajeCarga(FirstFragment activity, String leyenda) {

        ((MainActivity) activity.h()).showLoadToast(leyenda);
    }

    /**
     * Logs an event named after the language, for example "IdiomaCambiares", then stores the
     * language first, so that getCategoryName and setupList read the new value. For "es" or "en"
     * it lights the chosen flag (alpha 1, black background), dims the other to 0.2, resets the
     * category to 0 and rebuilds the list. Any other value is stored but changes nothing on
     * screen.
     */
    public void setLanguage(View view , String lang) {
        Amplitude.getInstance().logEvent("IdiomaCambiar"+lang, null);
        SharedPreferences prefs = o().getSharedPreferences("comun", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("idioma", lang);
        editor.commit();
        if (lang.equalsIgnoreCase("es")){
            view.findViewById(R.id.imageViewSp).setAlpha(1.0f);
            view.findViewById(R.id.imageViewSp).setBackgroundColor(Color.BLACK);
            view.findViewById(R.id.imageViewEn).setAlpha(0.2f);
            view.findViewById(R.id.imageViewEn).setBackgroundColor(Color.TRANSPARENT);
            // Index 0 exists in both arrays; an old index such as 27 ("Telas") would be past the
            // end of the 25 English entries.
            Integer cat = 0;
            SharedPreferences.Editor editor2 = o().getSharedPreferences("comun", Context.MODE_PRIVATE).edit();
            editor2.putInt("categoriai", cat);
            editor2.commit();
            currentTextView.setText(getCategoryName(cat));
            setupList();
        }
        if (lang.equalsIgnoreCase("en")){
            view.findViewById(R.id.imageViewEn).setAlpha(1.0f);
            view.findViewById(R.id.imageViewEn).setBackgroundColor(Color.BLACK);
            view.findViewById(R.id.imageViewSp).setAlpha(0.2f);
            view.findViewById(R.id.imageViewSp).setBackgroundColor(Color.TRANSPARENT);
            Integer cat = 0;
            SharedPreferences.Editor editor2 = o().getSharedPreferences("comun", Context.MODE_PRIVATE).edit();
            editor2.putInt("categoriai", cat);
            editor2.commit();
            currentTextView.setText(getCategoryName(cat));
            setupList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice. onViewCreated can run again for
        // the same instance when its view is rebuilt, while registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        categoriesLayout = view.findViewById(R.id.categorias);
        twoPlayersLayout = view.findViewById(R.id.dosjugadores);
        currentTextView = view.findViewById(R.id.current);
        wordEditText = view.findViewById(R.id.textViewPalabra);


        // One helper instance, used below and captured by the click listeners.
        PrefsHelper prefs = new PrefsHelper();


        view.findViewById(R.id.imageViewEn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLanguage(I(),"en");
                    }
                });

        view.findViewById(R.id.imageViewSp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLanguage(I(),"es");
                    }
                });

        // A provisional state; the setLanguage call below sets the final look of both flags.
        view.findViewById(R.id.imageViewSp).setAlpha(0.2f);

        String viejo = prefs.getString(o(), "idioma");
        // "error" is taken as no saved language. The device locale then picks Spanish for "es" and
        // English for anything else.
        if (viejo.equalsIgnoreCase("error")){
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
                setLanguage(view, "es");
            } else {
                setLanguage(view, "en");

            }
        }else{
            // idioma guardado: the category chosen before stays, although setLanguage stores 0
            int guardada = prefs.getInt(o(), "categoriai");
            setLanguage(view, viejo);
            // Writes back the index that setLanguage just reset to 0, so the read below finds the
            // category chosen before.
            prefs.guardar(o(), "categoriai", guardada);
        }


        // A language chosen just now has category 0, stored by setLanguage above; a saved
        // language shows its saved category.
        Integer cat =  prefs.getInt(o(), "categoriai");



        // Overwrites the category-0 name that setLanguage wrote when a saved category was
        // restored.
        currentTextView.setText(getCategoryName(cat));

        view.findViewById(R.id.sign_in_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity)h()).startGoogleSignIn();
                    }
                });
        view.findViewById(R.id.button_tienda).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("FirstFragment","Txx : tienda mostrar");
                        ((MainActivity)h()).showShop();

                    }
                });
        // Unlike button_play, this navigates at once without checking "BaseCopiada".
        view.findViewById(R.id.button_playcat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mostrarMensajeCarga(FirstFragment.this, getString(R.string.Loading_please_wait));
                        Log.d("copiarbase", "J1P CLICK BOTON playcat");
                        Amplitude.getInstance().logEvent("Categorias", null);
                        NavHostFragment.findNavController(FirstFragment.this)
                                .navigate(R.id.action_FirstFragment_to_SecondFragment);
                    }
                });

        // With "BaseCopiada" equal to "si", it clears "PlayApenasTermineCopia" and opens the game.
        // Otherwise it shows the loading message, sets that flag to "si" and stays on the menu. On
        // that path, the only navigation in this class is onMessageEvent's handling of
        // "SecondFragment".
        view.findViewById(R.id.button_play).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Amplitude.getInstance().logEvent("BotonPlay", null);
                        if (prefs.getString(o(), "BaseCopiada").equalsIgnoreCase("si")) {
                            Log.d("FirstFragment", "J1P Base no copio");
                            Log.d("copiarbase", "J1P CLICK BOTON MENU PRINCIPAL");
                            prefs.putString(o(), "PlayApenasTermineCopia","no");
                            NavHostFragment.findNavController(FirstFragment.this)
                                    .navigate(R.id.action_FirstFragment_to_SecondFragment);
                        } else {
                            Log.d("FirstFragment", "J1P Base SI copio");
                            Log.d("copiarbase", "1 J1P CLICK BOTON MENU PRINCIPAL");
                            mostrarMensajeCarga(FirstFragment.this, getString(R.string.Loading_please_wait));
                            prefs.putString(o(), "PlayApenasTermineCopia","si");
                        }
                    }
                });

        // A word of zero or one letters is ignored without feedback. The event records the stored
        // "ing" value, not the typed word. A JSONException is swallowed, so the event is then sent
        // with an empty bundle. createDeepLink gets mode 1 here and 2 on the other send button.
        view.findViewById(R.id.button_playdosjugadoresplayWhatsapp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String nuevapalabra = String.valueOf(wordEditText.getText()).toUpperCase();
                        if (nuevapalabra.length() > 1) {
                            JSONObject bundle = new JSONObject();

                            try {
                                bundle.put("palabra",prefs.getString(o(), "ing"));
                            } catch (JSONException e) {
                            }
                            Amplitude.getInstance().logEvent("WhatsappEnviar", bundle);
                            twoPlayersLayout.setVisibility(View.GONE);
                            ((MainActivity) h()).createDeepLink(nuevapalabra,1);

                        }
                    }
                });


        // Same checks as the button above, but with mode 2 and another event name. The panel is
        // hidden before the event is built.
        view.findViewById(R.id.button_playdosjugadoresplayOtro).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String nuevapalabra = String.valueOf(wordEditText.getText()).toUpperCase();
                        if (nuevapalabra.length() > 1) {
                            twoPlayersLayout.setVisibility(View.GONE);

                            JSONObject bundle = new JSONObject();

                            try {
                                bundle.put("palabra",prefs.getString(o(), "ing"));
                            } catch (JSONException e) {
                            }
                            Amplitude.getInstance().logEvent("OtroEnviar", bundle);
                            ((MainActivity) h()).createDeepLink(nuevapalabra,2);
                        }
                    }
                });

        view.findViewById(R.id.button_categorias).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Amplitude.getInstance().logEvent("button_categorias", null);
                        // bringToFront draws the panel above its sibling views, which it may
                        // otherwise sit under.
                        categoriesLayout.bringToFront();
                        categoriesLayout.setVisibility(View.VISIBLE);
                    }
                });

        // This button and button_playdosjugadoreswsp open the same panel and differ only in the
        // logged event name.
        view.findViewById(R.id.button_playdosjugadores).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Amplitude.getInstance().logEvent("button_playdosjugadores", null);
                        twoPlayersLayout.bringToFront();
                        twoPlayersLayout.setVisibility(View.VISIBLE);
                    }
                });
        view.findViewById(R.id.button_playdosjugadoreswsp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Amplitude.getInstance().logEvent("button_playdosjugadoreswsp", null);
                        twoPlayersLayout.bringToFront();
                        twoPlayersLayout.setVisibility(View.VISIBLE);
                    }
                });

        view.findViewById(R.id.button_menu).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Amplitude.getInstance().logEvent("button_menu", null);
                        categoriesLayout.setVisibility(View.GONE);
                    }
                });
        view.findViewById(R.id.button_menu2j).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Amplitude.getInstance().logEvent("button_menu2j", null);
                        twoPlayersLayout.setVisibility(View.GONE);
                    }
                });

        // Local two-player game: the typed word goes into the event itself. It is committed under
        // "palabra2jugadores" before navigating, so it is already stored when the game screen
        // opens. The local prefs variable hides the helper of the same name.
        view.findViewById(R.id.button_playdosjugadoresplay).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String nuevapalabra = String.valueOf(wordEditText.getText()).toUpperCase();
                        if (nuevapalabra.length() > 1) {
                            twoPlayersLayout.setVisibility(View.GONE);

                            JSONObject bundle = new JSONObject();

                            try {
                                bundle.put("palabra",nuevapalabra);
                            } catch (JSONException e) {
                            }
                            Amplitude.getInstance().logEvent("button_playdosjugadoresplay", bundle);
                            SharedPreferences prefs = o().getSharedPreferences("comun", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("palabra2jugadores", nuevapalabra);
                            editor.commit();
                            NavHostFragment.findNavController(FirstFragment.this)
                                    .navigate(R.id.action_FirstFragment_to_SecondFragment);
                        }
                    }
                });

        // Needs the inflated view, since setupList looks up the list through I().
        setupList();


    }
}
