/*
 * Plays hangman rounds. onViewCreated wires the keys and menu icons, then startGame takes a word
 * either from chooseWord, which queries and decrypts it from the greenDAO words database, or from
 * the palabra2jugadores preference for two players. startNewGame resets the counters and builds
 * hidden letter buttons. Each key press goes through onClick into onLetterPressed, which reveals
 * matches, draws the hangman and calls endGame on the seventh error or a full reveal. Round state
 * sits in fields guarded by gamestate 100, while the balance, score and record are read from the
 * comun SharedPreferences. Hints and letter removal cost coins or fall back to a reward ad.
 */
package app.fenvazo.game.word.hangman

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

import app.fenvazo.game.word.hangman.mygreendao.db.DaoMaster
import app.fenvazo.game.word.hangman.mygreendao.db.PalabrasDao
import app.fenvazo.game.word.hangman.mygreendao.db.RegistrosDao

import com.amplitude.api.Amplitude
import com.github.florent37.viewtooltip.ViewTooltip

import common.MessageEvent
import common.PrefsHelper

import es.dmoral.toasty.Toasty

import hangman.word.game.data.entity.Palabras
import hangman.word.game.data.entity.RegistroEntry
import hangman.word.game.data.entity.greendao.session.DaoSession

import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Random

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import net.steamcrafted.loadtoast.LoadToast

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own View.OnClickListener, so every key, generated letter button and menu
 * view registered with setOnClickListener(this) ends up in the single onClick below, which has to
 * tell them apart by id or by tag.
 */
class SecondFragment : Fragment(), View.OnClickListener {
    /**
     * Result of the last word query in chooseWord. Every query there uses limit(1), so it holds
     * zero or one row, and it is cleared and replaced on each call.
     */
    var wordList: MutableList<Palabras>? = null
    /**
     * Every row whose Ing equals the picked word's stored text, ordered by Vista_ing and then at
     * random. endGame and the Button_Mas and Button_Menos handlers page through it with
     * indiceDefinicion, and they read it with !!, so chooseWord must have loaded it first.
     */
    var definitionList: MutableList<Palabras>? = null
    /**
     * These four are created again on each chooseWord call against the database named registros,
     * and the helper is closed at the end of that call; only registrosDao is used in between.
     */
    var registrosOpenHelper: DaoMaster.DatabaseOpenHelper? = null
    var daoMaster: DaoMaster? = null
    var daoSession: DaoSession? = null
    var registrosDao: RegistrosDao? = null
    /**
     * Set only when a round is won. startNewGame calls stopGracefully on it, so confetti from the
     * previous win stops when the next round begins; it stays null until the first win.
     */
    var konfettiView: KonfettiView? = null
    /**
     * Index into definitionList of the definition on screen. chooseWord and endGame reset it to 0,
     * and the paging buttons keep it within 0..size-1.
     */
    var indiceDefinicion = 0
    /**
     * lateinit and assigned in onViewCreated; addCoins and the Reward event shake it, so touching
     * it before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var monedaLayout:ConstraintLayout
    /**
     * Created in onViewCreated before the first showMessage call; hideMessage at the end of
     * startGame reads its shown and visible flags.
     */
    lateinit var loadToast: LoadToast
    /**
     * Character count of the word in play, set by startNewGame; it is only reported in the
     * juegofin event and in logs.
     */
    var longitudpalabra = 0
    /**
     * Counts keys that revealed something, once per key. For a word with two O letters, pressing O
     * adds 1 here but 2 to descubiertos.
     */
    var aciertos = 0
    /**
     * Letter buttons revealed so far. The round is won when this equals the number of letter
     * buttons in lettersLayout.
     */
    var descubiertos = 0
    /**
     * Key presses that counted as a hit or a miss. Keys greyed by onRemoveLetter are not counted.
     */
    var interacciones = 0
    /**
     * Misses this round: values 1 to 6 pick the drawings hangman1 to hangman6, and 7 ends the
     * round as lost.
     */
    var errores = 0
    /**
     * Word that unpressedLetters searches and that keys the registros table. chooseWord sets it to
     * the decrypted letters, and the two-player branch of startGame sets it to the stored word.
     */
    var PalabraEnJuego = ""
    /**
     * Tags of the keys used this round, appended in press order, including keys greyed by
     * onRemoveLetter. unpressedLetters leaves these out, and endGame reports the string.
     */
    var TeclasOprimidas = ""
    /**
     * 100 while a round is in play and 0 after endGame. onLetterPressed, showHint and
     * onRemoveLetter only act on the round when it is 100, so taps after the round ends change
     * nothing.
     */
    var gamestate = 0
    /**
     * Language code read by startNewGame from the idioma preference and passed to setupKeyboard;
     * it holds "en" until the first round starts.
     */
    var Idioma = "en"
    /**
     * Display names that categoryName looks up by the categoriai preference. Indices 0 to 2 are
     * the difficulty mixes, which chooseWord queries by Nivel, and higher indices go unchanged
     * into its Cat_id query. startGame uses entry 0 as the analytics category when none is stored.
     */
    var englishCategoriesi: Array<String> = arrayOf(
        "DIFFICULTY EASY (Category mix)",         //0
        "DIFFICULTY NORMAL (Category mix)",       //1
        "DIFFICULTY HARD (Category mix)",        //2
        "ADJECTIVES",         //3
        "ADVERBS",            //4
        "ANIMALS",            //5
        "BIRDS",              //6
        "BODY",          //7
        "BRANDS",               //8
        "CITIES",             //9
        "COLORS",             //10
        "COMPUTERS",          //11
        "COUNTRIES",          //12
        "FOOD",               //13
        "FRUITS",             //14
        "HOME",               //15
        "KITCHEN",            //16
        "MOVIES",             //17
        "MUSIC",              //18
        "PEOPLE",             //19
        "SCHOOL",             //20
        "SCIENCE",            //21
        "SPORTS",      //22
        "TIME",               //23
        "VERBS"               //24
        )
    /**
     * Used instead of the English list when idioma is es. It has 29 entries (0 to 28) against the
     * English list's 25 (0 to 24), so the valid categoriai range depends on the language.
     */
    var spanishCategoriesi: Array<String> = arrayOf(
        "Palabras muy fáciles (mezcla de categorías)",    //0
        "Palabras fáciles (mezcla de categorías)",        //1
        "Palabras difíciles (mezcla de categorías)",        //2
        "Armas",              //3
        "Naturaleza",              //4
        "Medicina y cuerpo humano",  //5
        "Líquidos",           //6
        "Vegetales",      //7
        "Animáles e insectos",             //8
        "Químicos y materiales",         //9
        "Comida",       //10
        "Ciencia",              //11
        "Lugares",     //12
        "Personas",          //13
        "Objetos",            //14
        "Oficina",       //15
        "Pintura",            //16
        "Deporte y entretenimiento",          //17
        "En la casa",             //18
        "Economía",             //19
        "Religión",           //20
        "Ropa y accesorios",         //21
        "Música",            //22
        "Transporte",      //23
        "Construcción",               //24
        "Cine",          //25
        "Telas",         //26
        "Edificaciones",              //27
        "Países"              //28
        )
    /**
     * View references filled in by onViewCreated, apart from lettersLayout. They are nullable but
     * dereferenced with !!, so any method that touches them must run after onViewCreated.
     */
    var recordText: TextView? = null
    var balanceText:TextView?=null
    var wikiButton: Button? = null
    var friendButton: Button? = null
    var nextButton: ImageButton? = null
    var previousButton: ImageButton? = null
    var masImage: ImageView? = null
    var trophyImage: ImageView? = null
    var hangmanImage: ImageView? = null
    var storeImage: ImageView? = null
    var audioImage: ImageView? = null
    var popupLayout: LinearLayout? = null
    var roundsText: TextView? = null
    var categoryText:TextView?=null
    var wordText: TextView?=null
    var wordTypeText: TextView? = null
    var definitionText:TextView?=null
    var recordLayout: LinearLayout? = null
    var categoryLayout: LinearLayout? = null
    var topBar: LinearLayout? = null
    /**
     * Assigned in startNewGame rather than onViewCreated; it holds the generated letter buttons
     * that onLetterPressed and showHint walk through.
     */
    var lettersLayout: LinearLayout? = null
    var hintsLayout: LinearLayout? = null
    /**
     * Icon of the remove-letter help (imageViewRemove). refreshAdIcons swaps it between the normal
     * drawable and the ad drawable.
     */
    var keyboardKeyImage: ImageView? = null
    var hintImage: ImageView? = null

    /**
     * requireContext() throws IllegalStateException when the fragment is not attached; most
     * preference reads in this class go through it.
     */
    fun o(): Context = requireContext()
    /**
     * requireActivity(), which callers cast to MainActivity for sounds, ads, ranking, shop and
     * score submission; the cast throws ClassCastException under any other activity.
     */
    fun h(): FragmentActivity = requireActivity()

    /**
     * Only inflates fragment_second; all lookups and listener wiring wait for onViewCreated, when
     * the view tree exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("SecondFragment", "J1P 2ndFrag onCreateView")
        return inflater.inflate(R.layout.fragment_second, container, false)
    }

    /**
     * Gets the widget references, wires the click listeners and starts the first game
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("SecondFragment", "J1P 2ndFrag onViewCreated")
        // Paired with the unregister in onDestroy, and needed for the balance and reward events.
        // The guard avoids registering twice when the view is recreated from the back stack.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The LoadToast must exist before showMessage on the next line and before hideMessage at
        // the end of startGame.
        loadToast = LoadToast(o())
        // The loading message stays up until startGame has chosen a word and built the board.
        showMessage(getString(R.string.Loading_please_wait))

        storeImage = view.findViewById(R.id.imageViewCarrito)
        trophyImage = view.findViewById(R.id.imageViewCopa)
        topBar = view.findViewById(R.id.BarraSuperior)

        view.findViewById<View>(R.id.imageViewMas).setOnClickListener(this)
        masImage = view.findViewById(R.id.imageViewMas)
        view.findViewById<View>(R.id.Button_Friend).setOnClickListener(this)
        friendButton = view.findViewById(R.id.Button_Friend)
        wikiButton = view.findViewById<Button>(R.id.Button_wiki)
        wikiButton?.setOnClickListener(this)

        // button_second has its own listener, so it never reaches onClick; it navigates back to
        // FirstFragment.
        view.findViewById<View>(R.id.button_second).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                NavHostFragment.findNavController(this@SecondFragment)
                    .navigate(R.id.action_SecondFragment_to_FirstFragment)
            }
        })
        // The explicit casts throw ClassCastException if these ids ever point at views that are
        // not LinearLayouts.
        popupLayout = view.findViewById<View>(R.id.popup) as LinearLayout
        recordLayout = view.findViewById<View>(R.id.LLrecord) as LinearLayout
        categoryLayout = view.findViewById<View>(R.id.LLcategoria) as LinearLayout
        // chooseWord rewrites cat_ing with the picked row's value, so the category bar hides only
        // when that value is "no"; with nothing stored, the "error" fallback keeps it visible.
        // startNewGame repeats this check every round.
        if (o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("cat_ing", "error").equals("no", ignoreCase = true)) {
            categoryLayout!!.visibility=(View.GONE)
        } else {
            categoryLayout!!.visibility=(View.VISIBLE)
        }
        // The record area is clickable as a whole, and onClick sends it to
        // MainActivity.showRanking.
        recordLayout!!.setOnClickListener(this)
        monedaLayout = view.findViewById<ConstraintLayout>(R.id.moneda)
        val keyboardLayout: LinearLayout = view.findViewById(R.id.Teclado)
        hangmanImage = view.findViewById(R.id.imageViewPersonaje)
        audioImage = view.findViewById(R.id.imageViewAudio)
        // A stored audio value of 1 shows the off icon, while 0, which is also the default, shows
        // the on icon; the imageViewAudio branch of onClick flips the value and the icon together.
        if(o().getSharedPreferences("comun", Context.MODE_PRIVATE).getInt("audio", 0)== 1){
            audioImage!!.setImageResource(R.drawable.audiooff)}
        else
        {
            audioImage!!.setImageResource(R.drawable.audioon)}
        audioImage!!.setOnClickListener(this)

        // Raised above its overlapping siblings so the drawing is not hidden by the word or
        // keyboard layouts.
        hangmanImage!!.bringToFront()
        view.findViewById<View>(R.id.Button_Play_again).setOnClickListener(this)
        balanceText = view.findViewById(R.id.textSaldo)
        roundsText = view.findViewById(R.id.textRoundsNumber)
        recordText = view.findViewById(R.id.textRecordNumber)
        categoryText = view.findViewById(R.id.textCategoria)
        definitionText=view.findViewById(R.id.textViewDefinition)
        // Lets a long definition scroll inside the TextView instead of being clipped.
        definitionText!!.movementMethod=ScrollingMovementMethod()
        wordText=view.findViewById(R.id.textViewIng)
        nextButton= view.findViewById(R.id.Button_Mas)
        nextButton!!.setOnClickListener(this)
        previousButton= view.findViewById(R.id.Button_Menos)
        previousButton!!.setOnClickListener(this)
        wordTypeText = view.findViewById(R.id.textWordtype)
        hintImage = view.findViewById(R.id.imageViewHint)
        keyboardKeyImage = view.findViewById(R.id.imageViewRemove)
        hintsLayout = view.findViewById(R.id.Ayudas)
        view.findViewById<View>(R.id.imageViewRemove).setOnClickListener(this)
        view.findViewById<View>(R.id.imageViewHint).setOnClickListener(this)
        view.findViewById<View>(R.id.imageViewCarrito).setOnClickListener(this)
        // Keyboard keys
        view.findViewById<View>(R.id.A).setOnClickListener(this)
        // Each key's tag has to be its letter: onClick treats any tag not starting with 0 or 1 as
        // a key, and paintRow and findKeyInRow compare the tag's first character.
        view.findViewById<View>(R.id.B).setOnClickListener(this)
        view.findViewById<View>(R.id.C).setOnClickListener(this)
        view.findViewById<View>(R.id.D).setOnClickListener(this)
        view.findViewById<View>(R.id.E).setOnClickListener(this)
        view.findViewById<View>(R.id.F).setOnClickListener(this)
        view.findViewById<View>(R.id.G).setOnClickListener(this)
        view.findViewById<View>(R.id.H).setOnClickListener(this)
        view.findViewById<View>(R.id.I).setOnClickListener(this)
        view.findViewById<View>(R.id.J).setOnClickListener(this)
        view.findViewById<View>(R.id.K).setOnClickListener(this)
        view.findViewById<View>(R.id.L).setOnClickListener(this)
        view.findViewById<View>(R.id.M).setOnClickListener(this)
        view.findViewById<View>(R.id.N).setOnClickListener(this)
        // Ne and Re start hidden; setupKeyboard shows them, and hides Ri, only when the language
        // is es.
        view.findViewById<View>(R.id.Ne).setOnClickListener(this)
        view.findViewById<View>(R.id.Ne).setVisibility(View.GONE)

        view.findViewById<View>(R.id.O).setOnClickListener(this)
        view.findViewById<View>(R.id.P).setOnClickListener(this)
        view.findViewById<View>(R.id.Q).setOnClickListener(this)
        view.findViewById<View>(R.id.Ri).setOnClickListener(this)

        view.findViewById<View>(R.id.S).setOnClickListener(this)
        view.findViewById<View>(R.id.T).setOnClickListener(this)
        view.findViewById<View>(R.id.U).setOnClickListener(this)
        view.findViewById<View>(R.id.V).setOnClickListener(this)
        view.findViewById<View>(R.id.W).setOnClickListener(this)
        view.findViewById<View>(R.id.X).setOnClickListener(this)
        view.findViewById<View>(R.id.Y).setOnClickListener(this)
        view.findViewById<View>(R.id.Z).setOnClickListener(this)
        view.findViewById<View>(R.id.Re).setOnClickListener(this)
        view.findViewById<View>(R.id.Re).setVisibility(View.GONE)

        // Draws the balance and sets the hint and remove-letter icons before the first round is
        // built.
        refreshBalance(o())
        Log.d("SecondFragment", "J1P 2ndFrag FIN onViewCreated")
        // startGame runs synchronously on the main thread, including the database queries and
        // decryption in chooseWord.
        startGame(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("SecondFragment", " ADxx SECONDFRAGMENT onDestroy() ")
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        Log.d("SecondFragment", " ADxx SECONDFRAGMENT onResume() ")
    }

    override fun onStop() {
        super.onStop()
        Log.d("SecondFragment", " ADxx SECONDFRAGMENT onStop() ")
    }

    /**
     * Handles the menu actions; any other view is treated as a keyboard key
     */
    override fun onClick(v: View) {
        Log.d("SecondFragment", "Se presiono letra:" + v.tag + " id:" + v.id + " ")
        // Every menu branch sets this flag; if it stays false, the view is treated as a keyboard
        // key or a word letter at the end.
        var isAction = false

        if (v.id == R.id.Button_wiki) {
            isAction = true
            Amplitude.getInstance().logEvent("Button_wiki", null)
            // Builds a Wikipedia article path from the word that chooseWord saved under ing, which
            // is the accentuated form; with nothing saved, the path ends in "error".
            val url = "https://www.wikipedia.org/wiki/" + o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("ing", "error")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
        if (v.id == R.id.Button_Friend) {
            isAction = true
            val customEvent = JSONObject()
            try {
                customEvent.put("palabra",o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("ing", "error"))
            } catch (e: JSONException) {
            }
            // The event goes out without properties; sendWord receives the saved ing word and the
            // number 1.
            Amplitude.getInstance().logEvent("SendDLdesdeJuego", null)
            (h() as MainActivity).sendWord(o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("ing", "error"), 1)
        }
        if (v.id == R.id.imageViewMas) {
            isAction = true
            Amplitude.getInstance().logEvent("imageViewMas", null)
            (h() as MainActivity).displayRewardAd()
        }
        if (v.id == R.id.LLrecord) {
            isAction = true
            Amplitude.getInstance().logEvent("verRecord", null)
            (h() as MainActivity).showRanking()
        }
        if (v.id == R.id.imageViewAudio) {
            isAction = true
            Amplitude.getInstance().logEvent("imageViewAudio", null)
            // Toggles the audio flag between 0 and 1. commit() writes synchronously, so the next
            // read of audio already sees the new value.
            if (o().getSharedPreferences("comun", Context.MODE_PRIVATE).getInt("audio", 0) == 0) {
                val editor = o().getSharedPreferences("comun", Context.MODE_PRIVATE).edit()
                editor.putInt("audio", 1)
                editor.commit()
                audioImage!!.setImageResource(R.drawable.audiooff)
            } else {
                val editor = o().getSharedPreferences("comun", Context.MODE_PRIVATE).edit()
                editor.putInt("audio", 0)
                editor.commit()
                audioImage!!.setImageResource(R.drawable.audioon)
            }
        }
        if (v.id == R.id.imageViewCarrito) {
            isAction = true
            Amplitude.getInstance().logEvent("verShop", null)
            Log.d("SecondFragment", "Se presiono Carrito")
            (h() as MainActivity).showShop()
        }
        if (v.id == R.id.imageViewHint) {
            isAction = true
            val customEvent = JSONObject()
            try {
                // refreshBalance both redraws the balance and returns it, so the event records the
                // coins held before the hint is paid for.
                customEvent.put("saldo", refreshBalance(o()))
            } catch (e: JSONException) {
            }
            Amplitude.getInstance().logEvent("hint", customEvent)
            Log.d("SecondFragment", "Se presiono Hint")
            showHint(v.rootView)
        }
        if (v.id == R.id.imageViewRemove) {
            Log.d("SecondFragment", "Se presiono Remove letter")
            isAction = true
            val customEvent = JSONObject()
            try {
                customEvent.put("saldo", refreshBalance(o()))
            } catch (e: JSONException) {
            }
            Amplitude.getInstance().logEvent("removeletter", customEvent)
            // Both help handlers get the root view because the keyboard rows and letters are
            // looked up from it.
            onRemoveLetter(v.rootView)
        }
        if (v.id == R.id.Button_Menos) {
            isAction = true
            Amplitude.getInstance().logEvent("Button_Menos", null)
            Log.d("SecondFragment", "Se presiono Button_Menos indiceDefinicion:" + indiceDefinicion + " palabradefinicion.size():" + definitionList!!.size)
            // Steps back one definition, then recomputes both enabled states from the new index.
            // Example: with 3 definitions and the index going from 1 to 0, next is enabled (0 < 2)
            // and previous is disabled.
            if(indiceDefinicion>0){
            indiceDefinicion =indiceDefinicion-1
            wordTypeText!!.text = definitionList!!.get(indiceDefinicion).wordtype
            definitionText!!.text = definitionList!!.get(indiceDefinicion).definition
            if (indiceDefinicion < definitionList!!.size - 1) {
                nextButton!!.isEnabled=true
            } else {
                nextButton!!.isEnabled=false
            }
            if (indiceDefinicion > 0) {
                previousButton!!.isEnabled=true
            } else {
                previousButton!!.isEnabled=false
            }
        }}
        if (v.id == R.id.Button_Mas) {
            isAction = true
            Log.d("SecondFragment", "Se presiono Button_Mas indiceDefinicion:" + indiceDefinicion + " palabradefinicion.size():" + definitionList!!.size)
            Amplitude.getInstance().logEvent("Button_Mas", null)
            // Steps forward while a later definition exists. Example: with 3 definitions and the
            // index going from 1 to 2, next is disabled (2 is not below 2) and previous is
            // enabled.
            if (indiceDefinicion < definitionList!!.size - 1) {
            indiceDefinicion =indiceDefinicion+1
            wordTypeText!!.text = definitionList!!.get(indiceDefinicion).wordtype
            definitionText!!.text = definitionList!!.get(indiceDefinicion).definition
            if (indiceDefinicion < definitionList!!.size - 1) {
                nextButton!!.isEnabled=true
            } else {
                nextButton!!.isEnabled=false
            }
            if (indiceDefinicion > 0) {
                previousButton!!.isEnabled=true
            } else {
                previousButton!!.isEnabled=false
            }
        }}
        if (v.id == R.id.Button_Play_again) {
            isAction = true
            Amplitude.getInstance().logEvent("PlayAgain", null)
            Log.d("copiarbase", "J1P CLICK BOTON POPUP")
            // Every Play again tap counts toward the interstitial before the next round is chosen.
            countInterstitial(o())
            // With no two-player word stored, a new solo round starts in place. Otherwise the
            // stored word is reset to "error", so the next game is solo, and navigation returns to
            // FirstFragment.
            if (o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("palabra2jugadores",
                    "error")
                    .equals("error", ignoreCase = true)) {
                Log.d("SecondFragment", "J1P Se presiono Jugar de nuevo solo")
                showMessage(getString(R.string.Loading_please_wait))
                startGame(v.rootView)
            } else {
                Log.d("SecondFragment", "Se presiono Jugar de nuevo 2p")
                val editor = o().getSharedPreferences("comun", Context.MODE_PRIVATE).edit()
                editor.putString("palabra2jugadores", "error")
                editor.commit()
                NavHostFragment.findNavController(this)
                    .navigate(R.id.action_SecondFragment_to_FirstFragment)
            }
        }
        // Word letters carry a "0"/"1" state prefix in their tag, keyboard keys do not
        if (!isAction) {
            // Taps on the generated letter buttons land in this first branch and are only logged.
            if (v.tag.toString().substring(0, 1) == "0" || v.tag.toString().substring(0, 1) == "1") {
                Log.d("SecondFragment", "NO ES TECLADO letra:" + v.tag + " id:" + v.id + " ")
            } else {
                Log.d("SecondFragment", "ES TECLADO letra:" + v.tag + " id:" + v.id + " ")
                onLetterPressed(v, false)
            }
        }
    }

    /**
     * Reveals the word letters matching the pressed key and updates hits, errors and the hangman image
     *
     * @param mostrarletra true when the key was pressed by a hint (painted yellow instead of green)
     */
    fun onLetterPressed(v: View, mostrarletra: Boolean) {
        // Outside a round, that is with gamestate other than 100, the press is ignored completely:
        // no colour, no counters and no sound.
        if (gamestate == 100) {
            val letters = getButtons(lettersLayout!!)
            val blink = AnimationUtils.loadAnimation(o(), R.anim.blink)
            // Stays "no" unless this press uncovers at least one hidden letter.
            var aparecio = "no"
            for (g in letters.indices) {
                // The tag layout comes from startNewGame: the first character is the state and the
                // rest is the letter as stored in the word. For example, tag "0a" is a hidden "a"
                // that shows as Á once revealed.
                val thepalabra = letters[g].tag.toString().substring(1)
                val stats = letters[g].tag.toString().substring(0, 1)
                Log.d("SecondFragment", "JUEGO ###################################################")
                Log.d("SecondFragment", "JUEGO estado:$stats  TAG:" + letters[g].tag)
                Log.d("SecondFragment", "JUEGO letra:$thepalabra  TAG:" + letters[g].tag)
                Log.d("SecondFragment", "JUEGO v TAG:" + v.tag.toString())
                // An "n" in the word is matched against the Ñ key
                val teclaBuscada = if (thepalabra == "n") "Ñ" else thepalabra
                if (v.tag.toString().equals(teclaBuscada, ignoreCase = true)) {
                    // Only hidden letters change. The text becomes the accentuated form and the
                    // tag becomes "1" plus the key's tag, so the state prefix blocks a second
                    // count.
                    if (stats.equals("0", ignoreCase = true)) {
                        Log.d("SecondFragment", "JUEGO aparecio: si Original:" + thepalabra + " Mod:" + accentuate(thepalabra))
                        letters[g].text = accentuate(thepalabra)
                        letters[g].tag = "1" + v.tag.toString()
                        descubiertos++
                        aparecio = "si"
                    }
                    if (stats.equals("1", ignoreCase = true)) {
                        Log.d("SecondFragment", "JUEGO aparecio: yaoprimida")
                    }
                }
                Log.d("SecondFragment", "JUEGO \$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$")
            }
            Log.d("SecondFragment", "JUEGO valor aparecio->$aparecio")
            if (aparecio.equals("si", ignoreCase = true)) {
                Log.d("SecondFragment", "JUEGO aparecio: si VERDE y ACIERTo")
                // A hint (mostrarletra) paints the key yellow and a real press paints it green;
                // both disable the key so it cannot be pressed again.
                if (!mostrarletra) {
                    v.setBackgroundColor(Color.GREEN)
                } else {
                    v.setBackgroundColor(Color.YELLOW)
                }
                v.isEnabled = false
                // Hits and interactions are counted once per key, however many letters it
                // revealed.
                aciertos++
                (h() as MainActivity).playSound(R.raw.letraok)
                interacciones++
                TeclasOprimidas+=v.tag.toString()
            } else if (aparecio.equals("yaoprimida", ignoreCase = true)) {
                Log.d("SecondFragment", "JUEGO aparecio: if yaoprimida")
            } else {
                Log.d("SecondFragment", "JUEGO aparecio: if NOT yaoprimida")
                (h() as MainActivity).playSound(R.raw.letramal)
                errores++
                v.setBackgroundColor(Color.RED)
                v.isEnabled = false
                val shake = AnimationUtils.loadAnimation(o(), R.anim.shake)
                hangmanImage!!.startAnimation(shake)
                interacciones++
                TeclasOprimidas+=v.tag.toString()
            }
            Log.d("SecondFragment", "JUEGO aparecio:" + aparecio + " errores:" + errores + " aciertos:" + aciertos + "  interacciones:" + interacciones + " long:" + longitudpalabra + " TeclasOprimidas:" + TeclasOprimidas)
            // hangmanImage is invisible at the start of a round and first shown on error 1; error
            // 7 ends the round as lost.
            when (errores) {
                1 -> {
                   hangmanImage!!.setImageResource(R.drawable.hangman1)
                    hangmanImage!!.setVisibility(View.VISIBLE)
                }
                2 -> hangmanImage!!.setImageResource(R.drawable.hangman2)
                3 -> hangmanImage!!.setImageResource(R.drawable.hangman3)
                4 -> hangmanImage!!.setImageResource(R.drawable.hangman4)
                5 -> hangmanImage!!.setImageResource(R.drawable.hangman5)
                6 -> hangmanImage!!.setImageResource(R.drawable.hangman6)
                7 -> {
                    endGame(v.rootView,false)
                }
            }
            // letters was read before this press and has one button per character, so the round is
            // won once every button has been revealed.
            if (descubiertos == letters.size) {
                endGame(v.rootView,true)
            }
        }
    }

    /**
     * Hides the loading message shown by showMessage
     */
    fun hideMessage() {
        // If the toast has not been shown yet, it is marked cancelled; if it is visible, hide(0)
        // removes it. In any other state nothing happens.
        if (!loadToast.shown) {
            loadToast.cancelled = true
        } else if (loadToast.visible) {
            loadToast.hide(0)
        }
    }

    /**
     * Starts a round with a word from the database, or with the word set by another player
     */
     fun startGame(v: View) {
         // Score and record are redrawn before the word is chosen.
         refreshScores(o())
         topBar!!.bringToFront()
         // "error" means no two-player word is stored, so a solo word is drawn from the database.
         if (o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("palabra2jugadores", "error").equals(
                 "error", ignoreCase = true
             )
         ) {
             var cate = o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString(
                 "categoria",
                 "error"
             )
             // Only used as the analytics category label; chooseWord reads categoriai itself.
             if (cate.equals("error", ignoreCase = true)) {
                 cate = englishCategoriesi[0]
             }
            // Returns the decrypted letters, or "" when no row matched or decryption failed; in
            // that case startNewGame builds no letter buttons.
            val palabrainicial = chooseWord()
            val customEvent = JSONObject()
            try{
                 customEvent.put("tipo",1)
                 customEvent.put("palabra",palabrainicial)
                 customEvent.put("categoria", cate)
                 customEvent.put("saldo", refreshBalance(o()))
                } catch(e: JSONException){
             }
             Amplitude.getInstance().logEvent("juegoinicio", customEvent)
             startNewGame(v,palabrainicial)
             hideMessage()
         } else {
             // chooseWord is skipped here, so PalabraEnJuego is set directly and no database
             // counters change; endGame's two-player branch shows this word without definitions.
             val palabrainicial = o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("palabra2jugadores", "error")
             PalabraEnJuego = palabrainicial!!
             val customEvent = JSONObject()
             try {
                 customEvent.put("tipo",2)
                 customEvent.put("palabra",palabrainicial)
                 customEvent.put("categoria", "NA")
                 } catch(e: JSONException){
                 }
             Amplitude.getInstance().logEvent("juegoinicio", customEvent)
             startNewGame(v,palabrainicial)
             hideMessage()
         }
     }

    /**
     * Resets the counters and the keyboard and builds one hidden letter button per character of the word
     */
    fun startNewGame(v: View,palabra: String?) {
        Log.d("SecondFragment", "J1P JuegoComenzarNuevoX inicio")

        // Stops a confetti stream left running from the previous win.
        konfettiView?.stopGracefully()
        // refreshBalance also refreshes the ad variants of the help icons.
        refreshBalance(o())
        hintsLayout!!.visibility=View.VISIBLE
        longitudpalabra = 0
        aciertos = 0
        descubiertos = 0
        interacciones = 0
        errores = 0
        // From here on, key presses, hints and letter removal act on the round.
        gamestate = 100
        TeclasOprimidas = ""
        popupLayout!!.visibility=View.GONE
        // The drawing stays hidden until the first error shows hangman1.
        hangmanImage!!.setVisibility(View.INVISIBLE)
        // palabra must not be null; startGame passes either chooseWord's result or the stored
        // two-player word.
        longitudpalabra=palabra!!.length
        // If no language is stored, "error" comes back; setupKeyboard then changes no key
        // visibility but still resets every key.
        Idioma= o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("idioma", "error")!!
        // Whitens and re-enables every key coloured or disabled in the previous round.
        setupKeyboard(v, Idioma)
        lettersLayout = v.findViewById(R.id.Letras)
        // Drops the previous word's letter buttons before new ones are added.
        lettersLayout!!.removeAllViews()
        val metrics = DisplayMetrics()
        h().windowManager.defaultDisplay.getMetrics(metrics)
        val heightPixels: Int = metrics.heightPixels
        // Width in raw pixels left for the letters after a 16 px border and 20 px of margins per
        // letter. Example: 1080 px and 8 letters give 1080 - 16 - 160 = 904, then 904 / 8 = 113
        // per letter, which is capped at 35 below.
        val widthLetras: Int = metrics.widthPixels - 16 - palabra.length * 20
        Log.d("SecondFragment", "J1P JuegoComenzarNuevoX widthLetras:$widthLetras")
        var widthCadaLetra = 0
        // The guard avoids dividing by zero for an empty word, which leaves the width at 0 and
        // builds no buttons.
        if (palabra.isNotEmpty()) {
            widthCadaLetra = widthLetras / palabra.length
            Log.d("SecondFragment", "J1P JuegoComenzarNuevoX widthCadaLetra:$widthCadaLetra")
        }
        Log.d("SecondFragment", "JUEGO PALABRA:$palabra")
        for (i in 0 until palabra.length) {
            val letterBtn = Button(o())
            val letterBtnParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            val letterBtnParams2 = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // Each letter button is at most 35 px wide, whatever the screen width.
            if (widthCadaLetra > 35) {
                letterBtnParams2.width = 35
            } else {
                letterBtnParams2.width = widthCadaLetra
            }
            letterBtnParams2.leftMargin = 10
            letterBtnParams2.rightMargin = 10
            letterBtn.layoutParams = letterBtnParams2
            letterBtn.text = "_"
            letterBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            letterBtn.setTextColor(Color.parseColor("#FFFFFF"))
            letterBtn.setTypeface(null, Typeface.BOLD)
            letterBtn.setBackgroundColor(Color.TRANSPARENT)
            // Button ids are simply 0..length-1, in word order.
            letterBtn.setId(i)
            // Tag: "0" (hidden) or "1" (revealed) followed by the letter
            letterBtn.tag = "0" + palabra[i]
            Log.d("SecondFragment", "JUEGO TAG:0" + palabra[i])
            // Letter buttons also route to onClick, where their 0 or 1 tag prefix keeps them from
            // being handled as keys.
            letterBtn.setOnClickListener(this)
            lettersLayout!!.addView(letterBtn)
        }
        Log.d("SecondFragment", "J1P JuegoComenzarNuevoX 1")
        // Every new round shows four tooltips that hide after 4000 ms or on tap, pointing at the
        // coin, hint, remove-letter and store icons; their display and hide listeners are empty.
        run{
            val tooltip = ViewTooltip(masImage!!)
            tooltip.autoHide(true, 4000L)
            tooltip.c.setClickToHide(true)
            tooltip.c.setAlign(ViewTooltip.ALIGN.CENTER)
            tooltip.c.setPosition(ViewTooltip.Position.BOTTOM)
            val toolTipText = getString(R.string.Watch_an_AD_and_get_FREE_coins)
            tooltip.c.setText(toolTipText)
            tooltip.c.setTextColor(Color.BLACK)
            tooltip.c.setColor(Color.LTGRAY)
            tooltip.c.setCorner(10)
            tooltip.c.setArrowWidth(15)
            tooltip.c.setArrowHeight(15)
            tooltip.c.setDistanceWithView(0)
            tooltip.c.setListenerDisplay(object : ViewTooltip.ListenerDisplay {
                override fun onDisplay(view: View) {
                }
            })
            tooltip.c.setListenerHide(object : ViewTooltip.ListenerHide {
                override fun onHide(view: View) {
                }
            })
            tooltip.show()
        }
        run{
            val tooltip = ViewTooltip(hintImage!!)
            tooltip.autoHide(true, 4000L)
            tooltip.c.setClickToHide(true)
            tooltip.c.setAlign(ViewTooltip.ALIGN.CENTER)
            tooltip.c.setPosition(ViewTooltip.Position.BOTTOM)
            val toolTipText = getString(R.string.Hint)
            tooltip.c.setText(toolTipText)
            tooltip.c.setTextColor(Color.BLACK)
            tooltip.c.setColor(Color.LTGRAY)
            tooltip.c.setCorner(10)
            tooltip.c.setArrowWidth(15)
            tooltip.c.setArrowHeight(15)
            tooltip.c.setDistanceWithView(0)
            tooltip.c.setListenerDisplay(object : ViewTooltip.ListenerDisplay {
                override fun onDisplay(view: View) {
                }
            })
            tooltip.c.setListenerHide(object : ViewTooltip.ListenerHide {
                override fun onHide(view: View) {
                }
            })
            tooltip.show()
        }
        // The remove-letter tooltip sits above its icon (TOP); the store tooltip sits to its right
        // and the other two below their icons.
        run{
            val tooltip = ViewTooltip(keyboardKeyImage!!)
            tooltip.autoHide(true, 4000L)
            tooltip.c.setClickToHide(true)
            tooltip.c.setAlign(ViewTooltip.ALIGN.CENTER)
            tooltip.c.setPosition(ViewTooltip.Position.TOP)
            val toolTipText = getString(R.string.Remove_letter)
            tooltip.c.setText(toolTipText)
            tooltip.c.setTextColor(Color.BLACK)
            tooltip.c.setColor(Color.LTGRAY)
            tooltip.c.setCorner(10)
            tooltip.c.setArrowWidth(15)
            tooltip.c.setArrowHeight(15)
            tooltip.c.setDistanceWithView(0)
            tooltip.c.setListenerDisplay(object : ViewTooltip.ListenerDisplay {
                override fun onDisplay(view: View) {
                }
            })
            tooltip.c.setListenerHide(object : ViewTooltip.ListenerHide {
                override fun onHide(view: View) {
                }
            })
            tooltip.show()
        }
        run{
            val tooltip = ViewTooltip(storeImage!!)
            tooltip.autoHide(true, 4000L)
            tooltip.c.setClickToHide(true)
            tooltip.c.setAlign(ViewTooltip.ALIGN.CENTER)
            tooltip.c.setPosition(ViewTooltip.Position.RIGHT)
            val toolTipText = getString(R.string.Get_more_coins)
            tooltip.c.setText(toolTipText)
            tooltip.c.setTextColor(Color.BLACK)
            tooltip.c.setColor(Color.LTGRAY)
            tooltip.c.setCorner(10)
            tooltip.c.setArrowWidth(15)
            tooltip.c.setArrowHeight(15)
            tooltip.c.setDistanceWithView(0)
            tooltip.c.setListenerDisplay(object : ViewTooltip.ListenerDisplay {
                override fun onDisplay(view: View) {
                }
            })
            tooltip.c.setListenerHide(object : ViewTooltip.ListenerHide {
                override fun onHide(view: View) {
                }
            })
            tooltip.show()
        }
        // Checked again because chooseWord may just have rewritten cat_ing for the new word.
        if (categoryLayout != null) {
            if (o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("cat_ing", "error").equals("no", ignoreCase = true)) {
                categoryLayout!!.visibility=View.GONE
            } else {
                categoryLayout!!.visibility=View.VISIBLE
            }
        }
        Log.d("SecondFragment", "J1P JuegoComenzarNuevoX fin")
    }

    fun getButtons(ll: ViewGroup): MutableList<Button> {
        val buttons: MutableList<Button> = ArrayList()
        for (i in 0 until ll.childCount) {
            val v = ll.getChildAt(i)
            if (v is Button) buttons.add(v)
        }
        return buttons
    }

    /**
     * Ends the round, logs the result and shows the popup with the word
     */
    fun endGame(view:View,gano:Boolean) {
        // Preferences in endGame are read through PrefsHelper instead of the direct
        // SharedPreferences calls used elsewhere.
        val prefs = PrefsHelper()
        // true when the word was set by another player
        val trucho = !prefs.getString(o(), "palabra2jugadores").equals("error", ignoreCase = true)
        // tipo matches startGame's juegoinicio event: 1 for solo and 2 for two-player.
        val tipo = if (trucho) { 2 } else { 1 }
        val categoriai = prefs.getInt(o(), "categoriai")
        val palabra=prefs.getString(o(), "ing")
        // This local Idioma shadows the field and comes from the idioma preference.
        val Idioma=prefs.getString(o(), "idioma")
        // The help icons stay hidden until startNewGame shows them again.
        hintsLayout!!.visibility=View.GONE
        if (gano) {
            (h() as MainActivity).playSound(R.raw.win)
            // Only solo wins pay 1 coin and add 1 to the score; a two-player win changes neither.
            if (!trucho) {
                addCoins(o(), 1)
                showScore(o(), 1)
            }
            val customEvent = JSONObject()
            try{
            customEvent.put("tipo",tipo)
            customEvent.put("palabra",palabra)
            customEvent.put("categoria", categoryName(categoriai))
            customEvent.put("idioma",Idioma)
            customEvent.put("resultado","gano")
            // For a solo win, refreshBalance returns the balance after the coin has been added.
            customEvent.put("saldo",refreshBalance(o()))
            customEvent.put("PalabraActualLongitud",longitudpalabra)
            customEvent.put("PalabraActualAciertos",aciertos)
            customEvent.put("PalabraActualDescubiertos",descubiertos)
            customEvent.put("PalabraActualInteracciones",interacciones)
            customEvent.put("PalabraActualErrores",errores)
            customEvent.put("TeclasOprimidas",TeclasOprimidas)
            } catch(e: JSONException){}
            Amplitude.getInstance().logEvent("juegofin", customEvent)
            hangmanImage!!.setVisibility(View.VISIBLE)
            hangmanImage!!.setImageResource(R.drawable.hangmansonrrie)
            val slide_down: Animation = AnimationUtils.loadAnimation(o(), R.anim.saltito)
            hangmanImage!!.startAnimation(slide_down)
            // Confetti falling from just above the top edge
            konfettiView = view.findViewById<KonfettiView>(R.id.viewKonfetti)
            val particles = konfettiView!!.build()
            particles.addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
            particles.setDirection(0.0, 359.0)
            particles.setSpeed(1.0f, 5.0f)
            particles.setFadeOutEnabled(true)
            particles.setTimeToLive(2000L)
            particles.addShapes(Shape.Square, Shape.Circle)
            particles.addSizes(Size(12, 5.0f))
            // Particles start along y = -50, from 50 px left of the view to 50 px past its width,
            // and streamFor keeps emitting for 5000 ms.
            val maxX = konfettiView!!.width + 50.0f
            particles.setPosition(-50.0f, maxX, -50.0f, -50.0f)
            particles.streamFor(300, 5000L)
        } else {
            val customEvent = JSONObject()
            try{
            customEvent.put("tipo",tipo)
            customEvent.put("palabra",palabra)
            customEvent.put("categoria", categoryName(categoriai))
            customEvent.put("idioma",Idioma)
            customEvent.put("resultado","perdio")
            customEvent.put("saldo",refreshBalance(o()))
            customEvent.put("PalabraActualLongitud",longitudpalabra)
            customEvent.put("PalabraActualAciertos",aciertos)
            customEvent.put("PalabraActualDescubiertos",descubiertos)
            customEvent.put("PalabraActualInteracciones",interacciones)
            customEvent.put("PalabraActualErrores",errores)
            customEvent.put("TeclasOprimidas",TeclasOprimidas)
            } catch(e: JSONException){}
            Amplitude.getInstance().logEvent("juegofin", customEvent)
            // Every loss, solo or two-player, sets puntaje to 0, so the score is a run of
            // consecutive solo wins. Example: after 4 wins and a loss, rounds shows 0, while the
            // record keeps its best value.
            resetScore(o())
            (h() as MainActivity).playSound(R.raw.lost)
            hangmanImage!!.setImageResource(R.drawable.hangman7)
        }
        // From here on, key presses and help actions no longer touch the board.
        gamestate = 0
        // Solo popup: shows the accentuated word saved under ing and starts the definitions at
        // index 0.
        if (!trucho) {
            popupLayout!!.visibility = View.VISIBLE
            popupLayout!!.bringToFront()
            wordText!!.text = prefs.getString(o(), "ing")
            indiceDefinicion=0
            // Definitions are only shown in Spanish, otherwise the Wikipedia button
            if (Idioma.equals("es", ignoreCase = true)) {
                wordTypeText!!.visibility=View.VISIBLE
                definitionText!!.visibility=View.VISIBLE
                wikiButton!!.visibility=View.GONE
                // Reading index 0 requires definitionList to hold at least one row for the word.
                wordTypeText!!.text=definitionList!!.get(0).wordtype
                definitionText!!.text=definitionList!!.get(0).definition
            } else {
                wordTypeText!!.visibility=View.GONE
                definitionText!!.visibility=View.GONE
                wikiButton!!.visibility=View.VISIBLE
            }
            val slide_down = AnimationUtils.loadAnimation(o(), R.anim.lefttoright)
            // The friend tooltip is created only when the popup's slide-in animation ends.
            slide_down.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    val tooltip = ViewTooltip(friendButton!!)
                    tooltip.autoHide(true, 4000L)
                    tooltip.c.setClickToHide(true)
                    tooltip.c.setAlign(ViewTooltip.ALIGN.CENTER)
                    tooltip.c.setPosition(ViewTooltip.Position.BOTTOM)
                    val toolTipText = getString(R.string.Send_this_word_to_a_friend_by_Whatsapp)
                    tooltip.c.setText(toolTipText)
                    tooltip.c.setTextColor(Color.BLACK)
                    tooltip.c.setColor(Color.GREEN)
                    tooltip.c.setCorner(10)
                    tooltip.c.setArrowWidth(15)
                    tooltip.c.setArrowHeight(15)
                    tooltip.c.setDistanceWithView(0)
                    tooltip.c.setListenerDisplay(object : ViewTooltip.ListenerDisplay {
                        override fun onDisplay(view: View) {
                        }
                    })
                    tooltip.c.setListenerHide(object : ViewTooltip.ListenerHide {
                        override fun onHide(view: View) {
                        }
                    })
                    tooltip.show()
                }
            })
            popupLayout!!.startAnimation(slide_down)
            // At index 0, previous is disabled, and next is enabled only if there is a second
            // definition. Example: size 1 leaves both disabled; size 3 enables next.
            previousButton!!.isEnabled=false
            if (definitionList!!.size > 1) {
                nextButton!!.isEnabled=true
            } else {
                nextButton!!.isEnabled=false
            }
        } else {
            // Two-player popup: shows the stored word, clears the definition texts and disables
            // both paging buttons.
            popupLayout!!.visibility = View.VISIBLE
            popupLayout!!.bringToFront()
            wordText!!.text = prefs.getString(o(), "palabra2jugadores")
            wordTypeText!!.text = ""
            definitionText!!.text=""
            val slide_down = AnimationUtils.loadAnimation(o(), R.anim.lefttoright)
            popupLayout!!.startAnimation(slide_down)
            previousButton!!.isEnabled=false
            nextButton!!.isEnabled=false
        }
    }

    /**
     * Picks a random word for the selected category or difficulty, decrypts it,
     * loads its definitions and updates how many times it has been seen
     */
    fun chooseWord():String {
        Log.d("SecondFragment", "greenDAO INICIO")
        Log.d("copiarbase", "J1P inicio preparativo busqueda")
        // Both databases are opened on every call and closed at the end of the method.
        registrosOpenHelper = DaoMaster.DatabaseOpenHelper(
            o(),
            "registros", null
        )
        val db = registrosOpenHelper!!.writableDatabase
        daoMaster = DaoMaster(db)

        daoSession = daoMaster?.newSession()
        registrosDao = daoSession!!.registrosDao
        // The words database is opened writable because the Vista_ing counters of the chosen word
        // are updated below.
        val helperp = DaoMaster.DatabaseOpenHelper(
            o(),
            "palabras.db", null
        )
        val basep = helperp.writableDatabase
        val daoMasterp = DaoMaster(basep)
        val daoSessionp = daoMasterp.newSession()
        val palabrasDao = daoSessionp.palabrasDao
        Log.d("copiarbase", "J1P fin preparativo busqueda")
        Log.d("SecondFragment", "greenDAO FIN INIT DB")

        // The old result is cleared before the query below replaces the list.
        if(wordList!=null) {wordList!!.clear()}
        val prefs = PrefsHelper()
        val idioma = prefs.getString(o(), "idioma")
        val categoriai = prefs.getInt(o(), "categoriai")
        // Categories 0-2 are the difficulty mixes
        if (categoriai <= 2) {
            Log.d("SecondFragment", "J1P CONTIENE DIFFICULTY")
            // Levels 0 and 1 use fnorm 3000, so in English they also require Fnormalizada > 3000;
            // level 2 keeps 0, so any positive value passes.
            var nivelactual = 1
            var fnorm = 0
            if(categoriai==0){
                nivelactual = 0
                fnorm=3000
            }
            if(categoriai==1){
                nivelactual = 1
                fnorm=3000
            }
            if(categoriai==2){
                nivelactual = 2
            }

            Log.d("SecondFragment", "J1P greenDAO INICIO BUS categoria->nivel:$nivelactual")
            run {
                Log.d("copiarbase", "J1P inicio query 1")
                Log.d("SecondFragment", "J1P CHIRULOX categoriai:$categoriai idioma:$idioma nivel:$nivelactual fnorm:$fnorm")
                // Languages other than en skip the Fnormalizada filter.
                if (idioma.equals("en", ignoreCase = true)) {
                    val qb3 = palabrasDao.queryBuilder()
                    // Sorting by Vista_ing ascending first and then by Random() picks at random
                    // among the least-seen words. Example: if three rows have vista 0 and the rest
                    // 5, one of the three comes back.
                    qb3.orderAsc(PalabrasDao.Properties.Vista_ing)
                    qb3.orderRaw("Random()")
                    qb3.where(PalabrasDao.Properties.Esp.eq(idioma))
                    qb3.where(PalabrasDao.Properties.Nivel.eq(nivelactual))
                    qb3.where(PalabrasDao.Properties.Fnormalizada.gt(fnorm))
                    qb3.limit(1)
                    wordList = qb3.list()
                } else {
                    val qb3 = palabrasDao.queryBuilder()
                    qb3.orderAsc(PalabrasDao.Properties.Vista_ing)
                    qb3.orderRaw("Random()")
                    qb3.where(PalabrasDao.Properties.Esp.eq(idioma))
                    qb3.where(PalabrasDao.Properties.Nivel.eq(nivelactual))
                    qb3.limit(1)
                    wordList = qb3.list()
                }
                Log.d("copiarbase", "J1P fin query ")
            }
        } else {
            Log.d("SecondFragment", "J1P NO CONTIENE DIFFICULTY")
            run {
                Log.d("copiarbase", "J1P inicio query2")
                val qb3 = palabrasDao.queryBuilder()
                qb3.orderAsc(PalabrasDao.Properties.Vista_ing)
                qb3.orderRaw("Random()")
                qb3.where(PalabrasDao.Properties.Esp.eq(idioma))
                // Outside the difficulty mixes, categoriai is matched directly against Cat_id for
                // the current language.
                qb3.where(PalabrasDao.Properties.Cat_id.eq(categoriai))
                qb3.limit(1)
                wordList = qb3.list()
                Log.d("copiarbase", "J1P fin query2")
            }
        }
        // No match is only logged. The loop below then does not run, x stays "" and aua stays "",
        // so later queries look up an empty Ing.
        if (wordList!!.size == 0) {
            Log.d("SecondFragment", "J1P copiarbase greenDAO sin resultados palabra x nivel o categoria")
        }

        val KEYB = "ODG9zM5PCRQAEi0n"
        val ivi = IvParameterSpec(KEYB.toByteArray())

        val KEY_ENG = "HmnN9Wea0ILl7a8f"
        val secretKeySpec = SecretKeySpec(KEY_ENG.toByteArray(), "AES")
        val KEY_ENGB = "fedcba9876543210"
        val iv = IvParameterSpec(KEY_ENGB.toByteArray())

        val KEY_ESPA = "0123456789abcdef"
        val secretKeySpec_esp = SecretKeySpec(KEY_ESPA.toByteArray(), "AES")
        val KEY_ESPAB = "raZX9twMGhOWVgX4"
        val ivi_esp = IvParameterSpec(KEY_ESPAB.toByteArray())

        val KEY_PT = "Gd91AlXxgkHgA9j7"
        val secretKeySpec_pt = SecretKeySpec(KEY_PT.toByteArray(), "AES")
        val KEY_PTB = "dJVr5ApwElbz27UF"
        val ivi_pt = IvParameterSpec(KEY_PTB.toByteArray())

        val KEY_DEF = "PsK2MOIqQZZynm7O"
        val secretKeySpec_def = SecretKeySpec(KEY_DEF.toByteArray(), "AES")
        val KEY_DEFB = "AuSkgAgzhWvVYz6X"
        val ivi_def = IvParameterSpec(KEY_DEFB.toByteArray())

        val KEY_WORD = "Bb06qUFjpy9XYGTp"
        val secretKeySpec_word = SecretKeySpec(KEY_WORD.toByteArray(), "AES")

        // With AES/CBC/NoPadding, the stored ciphertext length must be a multiple of 16 bytes and
        // any fill in the plaintext survives decryption, which is why non-letters are stripped
        // afterwards.
        var c: Cipher? = null
        try {
            c = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        }

        var x = ""
        var aua: String? = ""
        var u=0
        for (i in wordList!!.indices) {
            val wordpalabra = wordList!![i]
            Log.d("SecondFragment", "J1P BaseBTraerPalabraVista_ing JUEGO DECODED JUEGO dbx greenDAOio:" + i + " ing: " + wordpalabra.ing + "  cat ing: " + wordpalabra.cat_ing + "   def: " + wordpalabra.definition + " nivel:" + wordpalabra.nivel + " difi:" + wordpalabra.dificultad + " vista:" + wordpalabra.vista_ing)
            aua = wordpalabra.ing
            // The stored word is encrypted; padding and non-letter characters are stripped after decrypting
            try {
                // A null or empty Ing is raised as an exception, so the outer catch sets x to "".
                if (aua == null || aua.isEmpty()) {
                    throw Exception("Empty string")
                }
                // Any failure in init, Codec.decode or doFinal is rethrown with a [decrypt] prefix
                // and lands in the outer catch, which leaves x as "".
                val decodedBytes = try {
                    c!!.init(
                        Cipher.DECRYPT_MODE, secretKeySpec_def, ivi_pt)
                    c.doFinal(Codec.decode(aua))
                } catch (e: Exception) {
                    throw Exception("[decrypt] " + e.message)
                }
                // String(bytes) decodes with the platform default charset.
                x = String(decodedBytes)
                try {
                    Log.w(
                        "DLxx",
                        "decxx BaseBTraerPalabraVista_ing JUEGO DECODED 1->$x len:" + x.length
                    )
                    val caracter = x[6]
                    Log.w("DLxx", "decxx DECODED character->$caracter ascii:" + caracter.code)
                    // Keeps only ASCII letters, so any fill bytes, spaces or accented characters
                    // are dropped and the case of each letter is kept.
                    x = x.replace("[^A-Za-z]".toRegex(), "")
                    Log.w("DLxx", "decxx DECODED 2->$x len:" + x.length)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
                x = ""
            }
            Log.d("SecondFragment", "J1P JUEGO dbx greenDAO pala :$x")
            // PalabraEnJuego keeps the decrypted text before accentuation. unpressedLetters
            // compares it against "A".."Z" ignoring case, so a lowercase "a" (Á) also removes "A"
            // from the candidates.
            this.PalabraEnJuego = x
            // Builds the display form one character at a time. Example: x = "Mano" becomes "MÁÑÓ",
            // since a, n and o are accentuated and M is kept.
            var palabrarecortada = ""
            for (j in 0 until x.length) {
                palabrarecortada += accentuate(x[j].toString())
            }
            // ing holds the display form used by the endGame popup, the Wikipedia link and
            // sendWord.
            prefs.guardar(o(), "ing", palabrarecortada)
            prefs.guardar(o(), "cat_ing", wordpalabra.cat_ing)
            prefs.guardar(o(), "wordtype", wordpalabra.wordtype)
            prefs.guardar(o(), "definition", wordpalabra.definition)
            val difi = arrayOf("Dif.: easy", "Dif.: normal", "Dif.: hard", "Dif.: very hard" )
            categoryText!!.text = categoryName(categoriai)
            // Keeps the picked row's view count so that it can be raised by one below.
            u=wordpalabra.vista_ing
        }
        if(definitionList!=null) {definitionList!!.clear()}
        Log.d("SecondFragment", "J1P busco definicion")
        run {
            // aua still holds the picked row's stored Ing, so this gathers every row sharing that
            // text, one per definition.
            val qb3 = palabrasDao.queryBuilder()
            qb3.orderAsc(PalabrasDao.Properties.Vista_ing)
            qb3.orderRaw("Random()")
            qb3.where(PalabrasDao.Properties.Ing.eq(aua))
            definitionList = qb3.list()
        }
        Log.d("SecondFragment", "J1P FIN busco definicion")
        indiceDefinicion=0

        if (wordList!!.size == 0) {
            Log.d("SecondFragment", "greenDAO sin resultados")
        }
        // All rows with this Ing get the picked count plus 1, pushing the word down the ascending
        // Vista_ing order. Example: picked vista_ing 2 sets every matching row to 3.
        u++
        val qbu = palabrasDao.queryBuilder()
        qbu.where(PalabrasDao.Properties.Ing.eq(aua))
        val palabrau = qbu.list()
        Log.d("SecondFragment", "BaseBTraerPalabraVista_ing JUEGO greenDAO  palabrau.size()=" + palabrau.size)
        Log.d("SecondFragment", "J1P inicio update de cantidad de veces vista palabra")
        for (i in palabrau.indices) {
            Log.d("SecondFragment", "J1P UPDATE INICIO BaseBTraerPalabraVista_ing JUEGO greenDAO ioo:" + i + "Antes vista:" + palabrau[i].vista_ing + " actualizo a " + u)
            palabrau[i].vista_ing = u
            Log.d("SecondFragment", "J1P UPDATE FIN BaseBTraerPalabraVista_ing JUEGO greenDAO ioo:$i")
        }
        palabrasDao.updateInTx(palabrau)
        Log.d("SecondFragment", "J1P Rxx Busco palabra en registros")
        // The registros table counts plays per decrypted word.
        val registross = registrosDao!!.queryBuilder()
        registross.where(RegistrosDao.Properties.Ing.eq(PalabraEnJuego))
        val registross0 = registross.list()
        // A word not yet recorded is inserted with veces 1.
        if (registross0.size == 0) {
            Log.d("SecondFragment", "J1P Rxx doy de alta:$PalabraEnJuego")
            val smReg = RegistroEntry()
            smReg.ing = PalabraEnJuego
            smReg.veces = 1
            registrosDao!!.insertInTx(*arrayOf(smReg))
        }
        // A known word gets 1 added to each matching entry; veces must not be null.
        if (registross0.size > 0) {
            Log.d("SecondFragment", "J1P Rxx Actualizo:$PalabraEnJuego-->" + registross0.size)
            for (i in registross0.indices) {
                registross0[i].veces = registross0[i].veces!! + 1
            }
            registrosDao!!.updateInTx(registross0)
        }

        Log.d("SecondFragment", "J1P UPDATE FIN tx")
        Log.d("SecondFragment", "J1P FIN update de cantidad de veces vista palabra")
        Log.d("SecondFragment", "greenDAO FIN")
        // Both helpers are closed, so the DAOs kept in fields are not used again after this method
        // returns.
        helperp.close()
        registrosOpenHelper!!.close()
        // Returns the unaccented letters, which startNewGame splits into tags; a lowercase vowel
        // or n in them appears accentuated once revealed.
        return x
    }

    /**
     * Lowercase vowels and "n" stand for their accented capital letters
     */
    fun accentuate(word: String): String {
        var letterMod = word
        // Only an exact single lowercase character changes. Example: "a" becomes "Á", while "A"
        // and "ab" are returned unchanged.
        if (word == "a") {
            letterMod = "Á"
        } else if (word == "e") {
            letterMod = "É"
        } else if (word == "i") {
            letterMod = "Í"
        } else if (word == "o") {
            letterMod = "Ó"
        } else if (word == "u") {
            letterMod = "Ú"
        } else if (word == "n") {
            letterMod = "Ñ"
        }
        return letterMod
    }

    /**
     * The index is used without a bounds check, so it must fit the list chosen by idioma: 0 to 28
     * for es, 0 to 24 otherwise.
     */
    fun categoryName(cat:Int): String {
        val idioma = o().getSharedPreferences("comun", Context.MODE_PRIVATE).getString("idioma", "error")
        return if (idioma.equals("es", ignoreCase = true)) {
            spanishCategoriesi[cat]
        } else {
            englishCategoriesi[cat]
        }
    }

    /**
     * Writes 0 with commit and redraws the count by reading it back from the same preferences.
     */
    fun resetScore(context: Context) {
        val editor = context.getSharedPreferences("comun", Context.MODE_PRIVATE).edit()
        editor.putInt("puntaje", 0)
        editor.commit()
        roundsText!!.text=context.getSharedPreferences("comun", Context.MODE_PRIVATE).getInt("puntaje", 0).toString()
        roundsText!!.bringToFront()
    }

    /**
     * Stores and submits the score when it beats the record
     */
    fun checkRecord(context: Context) {
        val prefs = PrefsHelper()
        val score = prefs.getInt(context, "puntaje")
        val record = prefs.getInt(context, "record")
        // Strictly greater, so equalling the record does nothing. Example: score 5 with record 5
        // changes nothing, while score 6 stores 6 and submits 6.
        if (score > record) {
            val customEvent = JSONObject()
            try{
            customEvent.put("puntaje",score)
            } catch(e: JSONException){}
            Amplitude.getInstance().logEvent("NuevoRecord", customEvent)
            prefs.guardar(context, "record", score)
            (h() as MainActivity).submitScore(score)
            // The record is redrawn from the stored value just written.
            recordText!!.setText(prefs.getInt(context, "record").toString())
            recordText!!.bringToFront()
            val tooltip = ViewTooltip(trophyImage!!)
            tooltip.autoHide(true, 4000L)
            tooltip.c.setClickToHide(true)
            tooltip.c.setAlign(ViewTooltip.ALIGN.CENTER)
            tooltip.c.setPosition(ViewTooltip.Position.BOTTOM)
            val toolTipText = getString(R.string.New_record)
            tooltip.c.setText(toolTipText)
            tooltip.c.setTextColor(Color.BLACK)
            tooltip.c.setColor(Color.GREEN)
            tooltip.c.setCorner(10)
            tooltip.c.setArrowWidth(15)
            tooltip.c.setArrowHeight(15)
            tooltip.c.setDistanceWithView(0)
            tooltip.c.setListenerDisplay(object : ViewTooltip.ListenerDisplay {
                override fun onDisplay(view: View) {
                }
            })
            tooltip.c.setListenerHide(object : ViewTooltip.ListenerHide {
                override fun onHide(view: View) {
                }
            })
            tooltip.show()
        }
    }

    /**
     * Subtracts with no floor; showHint and onRemoveLetter call it only after balanceAfter has
     * shown the result would not be negative. Example: 12 coins with cost 10 stores 2, and
     * refreshAdIcons then switches the hint icon to its ad variant.
     */
    fun spendCoins(context: Context, costo: Int) {
        val saldo = context.getSharedPreferences("comun", Context.MODE_PRIVATE).getInt("saldo", 100) - costo
        val editor = context.getSharedPreferences("comun", Context.MODE_PRIVATE).edit()
        editor.putInt("saldo", saldo)
        editor.commit()
        balanceText!!.text=saldo.toString()
        balanceText!!.bringToFront()
        refreshAdIcons(context)
    }

    /**
     * costo is added, not taken away. The new total returned by PrefsHelper.addInt is shown, then
     * a coin sound, a success toast such as "+1" and the coin shake follow.
     */
    fun addCoins(context: Context, costo: Int) {
        val prefs = PrefsHelper()
        balanceText!!.text=prefs.addInt(context, "saldo", costo).toString()
        balanceText!!.bringToFront()
        refreshAdIcons(context)
        (h() as MainActivity).playSound(R.raw.coin)
        val moneda = AnimationUtils.loadAnimation(o(), R.anim.shake)
        Toasty.success(context, "+" + costo + " " + getString(R.string.Coins), Toast.LENGTH_LONG, true).show()
        monedaLayout.startAnimation(moneda)
    }

    /**
     * Both values default to 0 when nothing has been stored yet.
     */
    fun refreshScores(context: Context) {
        roundsText!!.text=context.getSharedPreferences("comun", Context.MODE_PRIVATE).getInt("puntaje", 0).toString()
        roundsText!!.bringToFront()
        recordText!!.text=context.getSharedPreferences("comun", Context.MODE_PRIVATE).getInt("record", 0).toString()
        recordText!!.bringToFront()
    }

    /**
     * Shows the current balance and returns what would be left after paying the cost
     */
    fun balanceAfter(context: Context, costo: Int): Int {
        val prefs = context.getSharedPreferences(
            "comun", Context.MODE_PRIVATE)
        // With no stored balance, the default is 100 coins. The current balance is redrawn as a
        // side effect. Example: 7 coins with cost 10 returns -3.
        var saldo: Int = prefs.getInt("saldo", 100)
        balanceText!!.text=saldo.toString()
        balanceText!!.bringToFront()
        saldo = saldo - costo
        return saldo
    }

    /**
     * Returns the balance it draws, which callers also use as the saldo value in analytics events.
     */
    fun refreshBalance(context: Context): Int {
        val prefs = context.getSharedPreferences(
            "comun", Context.MODE_PRIVATE)
        val saldo = prefs.getInt("saldo", 100)
        balanceText!!.text=saldo.toString()
        balanceText!!.bringToFront()
        refreshAdIcons(context)
        return saldo
    }

    /**
     * Switches the help icons to their ad variant when the balance cannot pay for them
     */
    fun refreshAdIcons(context: Context) {
        // The thresholds 3 and 10 match the prices in onRemoveLetter and showHint. Example: with 5
        // coins the remove icon stays normal (5 - 3 = 2) and the hint icon switches to its ad
        // variant (5 - 10 = -5).
        var saldo = balanceAfter(context, 3)
        if (saldo < 0) {
            keyboardKeyImage!!.setImageResource(R.drawable.keyboardkeyads)
        } else {
            keyboardKeyImage!!.setImageResource(R.drawable.keyboardkey)
        }
        saldo = balanceAfter(context, 10)
        if (saldo < 0) {
            hintImage!!.setImageResource(R.drawable.hintads)
        } else {
            hintImage!!.setImageResource(R.drawable.hint)
        }
    }

    // Counts replays and shows an interstitial ad when the counter reaches 4
    fun countInterstitial(context: Context) {
        Log.d("ADxx", " AdsInterstitialControl INICIO")
        var contador: Int
        // The counter is kept in preferences, so it carries across sessions.
        contador = context.getSharedPreferences("comun", Context.MODE_PRIVATE).getInt("contador", 0)
        contador = contador + 1
        Log.d("ADxx", " AdsInterstitialControl contadorActual:$contador")
        // Every fourth replay shows the interstitial: counts 1, 2 and 3 are stored, and the fourth
        // resets the counter to 0.
        if (contador >= 4) {
            Log.d("ADxx", " AdsInterstitialControl contadorActual:$contador MOSTRAR!!!!!")
            val editor = context.getSharedPreferences("comun", Context.MODE_PRIVATE).edit()
            editor.putInt("contador", 0)
            editor.commit()
            (h() as MainActivity).displayInterstitialAd()
        } else {
            val editor = context.getSharedPreferences("comun", Context.MODE_PRIVATE).edit()
            editor.putInt("contador", contador)
            editor.commit()
            Log.d("ADxx", " AdsInterstitialControl contadorActual:$contador NO MOSTRAR!!!!!")
        }
    }

    /**
     * Adds cost, 1 per solo win, to puntaje, shows the total returned by addInt, then lets
     * checkRecord compare it.
     */
    fun showScore(context: Context, cost: Int) {
        val prefs = PrefsHelper()
        roundsText!!.text=prefs.addInt(context, "puntaje", cost).toString()
        roundsText!!.bringToFront()
        checkRecord(context)
    }

    /**
     * Shows the keys of the given language and enables all keys again
     */
    fun setupKeyboard(keyboard: View, language: String) {
        // For es, Ñ and Re are shown and Ri is hidden; en and pt do the opposite. Any other code
        // leaves the keys as they were.
        if (language.equals("es", ignoreCase = true)) {
            keyboard.findViewById<View>(R.id.Ne).visibility = View.VISIBLE
            keyboard.findViewById<View>(R.id.Ri).visibility = View.GONE
            keyboard.findViewById<View>(R.id.Re).visibility = View.VISIBLE
        }
        if (language.equals("en", ignoreCase = true)) {
            keyboard.findViewById<View>(R.id.Ne).visibility = View.GONE
            keyboard.findViewById<View>(R.id.Ri).visibility = View.VISIBLE
            keyboard.findViewById<View>(R.id.Re).visibility = View.GONE
        }
        if (language.equals("pt", ignoreCase = true)) {
            keyboard.findViewById<View>(R.id.Ne).visibility = View.GONE
            keyboard.findViewById<View>(R.id.Ri).visibility = View.VISIBLE
            keyboard.findViewById<View>(R.id.Re).visibility = View.GONE
        }

        // Resets every key in all three rows, hidden ones included, to white and enabled, which
        // clears the red, green, yellow and grey marks of the last round.
        val letters1 = getButtons(keyboard.findViewById<View>(R.id.TecladoFila1) as LinearLayout)
        for (i in letters1.indices) {
            letters1[i].setBackgroundColor(Color.WHITE)
            letters1[i].setEnabled(true)
        }

        val letters2 = getButtons(keyboard.findViewById<View>(R.id.TecladoFila2) as LinearLayout)
        for (i in letters2.indices) {
            letters2[i].setBackgroundColor(Color.WHITE)
            letters2[i].setEnabled(true)
        }

        val letters3 = getButtons(keyboard.findViewById<View>(R.id.TecladoFila3) as LinearLayout)
        for (i in letters3.indices) {
            letters3[i].setBackgroundColor(Color.WHITE)
            letters3[i].setEnabled(true)
        }
    }

    /**
     * The text is copied to the toast's own view as well as set on the toast before it is shown.
     */
    fun showMessage(mensaje: String) {
        loadToast.text = mensaje
        loadToast.view.text = loadToast.text
        loadToast.show()
    }

    /**
     * Reveals the first hidden letter for 10 coins, or offers a reward ad when the balance is too low
     */
    fun showHint(v: View) {
        // This is the projected balance after paying 10; below zero, the reward ad is offered
        // instead and nothing is revealed.
        val saldo = balanceAfter(o(), 10)
        Log.d("SecondFragment", " Adsok: saldo proyectado:$saldo")
        if (saldo < 0) {
            Log.d("SecondFragment", " Adxx : disparo video")
            (h() as MainActivity).displayRewardAd()
        } else {
            // Coins are spent before a hidden letter is looked for.
            if (gamestate == 100) {
                val letters = getButtons(lettersLayout!!)
                spendCoins(o(), 10)
                // Stops at the leftmost hidden letter. onLetterPressed then reveals every
                // occurrence of that letter. Example: in BOOK with B already shown, both O letters
                // appear.
                for (i in letters.indices) {
                    val letra = letters[i].tag.toString().substring(1)
                    val stats = letters[i].tag.toString().substring(0, 1)
                    Log.d("SecondFragment", " HINT i:$i->Letra para descubrir TAG:$letra Estado:$stats")
                    if (stats.equals("0", ignoreCase = true)) {
                        // The letter n is looked up as the Ñ key, and findKey only returns keys
                        // that are visible.
                        val theButton = findKey(if (letra == "n") "Ñ" else letra, v)
                        onLetterPressed(theButton!!, true)
                        break
                    } else {
                        Log.d("SecondFragment", " HINT descubierta con anterioridad")
                    }
                }
            Log.d("SecondFragment", "JUEGO   errores:$errores aciertos:$aciertos  interacciones:$interacciones long:$longitudpalabra TeclasOprimidas:$TeclasOprimidas")
            }
        }
    }

    /**
     * Greys out a random key that is not in the word for 3 coins, or offers a reward ad when the balance is too low
     */
    fun onRemoveLetter(v: View) {
        val saldo = balanceAfter(o(), 3)
        Log.d("SecondFragment", " Adsok: saldo proyectado:$saldo")
        if (saldo < 0) {
            Log.d("SecondFragment", " Adxx : disparo video")
            (h() as MainActivity).displayRewardAd()
        } else {
            if (gamestate == 100) {
                // Candidates are A to Z keys that are neither in the word nor used yet, so Ñ is
                // never offered.
                val tecladoNoPresionado = unpressedLetters()
                Log.d("SecondFragment", " JuegoRemoveLetter TeclasNoOprimidas:$tecladoNoPresionado TeclasNoOprimidas.length:" + tecladoNoPresionado.length)
                // When no candidate is left, nothing is charged and no key changes.
                if (tecladoNoPresionado.isNotEmpty()) {
                    var indicegris: Int
                    val r = Random()
                    spendCoins(o(), 3)
                    // Picks a candidate uniformly at random.
                    indicegris = r.nextInt(tecladoNoPresionado.length)
                    val tecladoLetraNoOprimida = tecladoNoPresionado[indicegris]
                    Log.d("SecondFragment", " JuegoRemoveLetter TeclaNoOprimida:->gris->$tecladoLetraNoOprimida")
                    // Recording the letter keeps unpressedLetters from offering it again; it does
                    // not count as an error or an interaction.
                    TeclasOprimidas+=tecladoLetraNoOprimida
                    // The key is greyed and disabled in whichever row holds it.
                    paintKeyboardKey(tecladoLetraNoOprimida.toString(), v, Color.GRAY)
                }
            }
        }
    }

    /**
     * Paints and disables the key of the given letter in the three keyboard rows
     *
     * @param letraAcambiar
     * @param v root view holding the keyboard
     * @param color
     */
    fun paintKeyboardKey(letraAcambiar: String, v: View, color: Int) {
        // Each of the three rows is searched, so any key whose tag starts with that letter is
        // painted, wherever it sits.
        paintRow(letraAcambiar, v.findViewById<View>(R.id.TecladoFila1) as LinearLayout, color)
        paintRow(letraAcambiar, v.findViewById<View>(R.id.TecladoFila2) as LinearLayout, color)
        paintRow(letraAcambiar, v.findViewById<View>(R.id.TecladoFila3) as LinearLayout, color)
    }

    /**
     * Paints and disables the key of the given letter in one keyboard row
     *
     * @param letraAcambiar
     * @param row
     * @param color
     */
    fun paintRow(letraAcambiar: String, row: LinearLayout, color: Int) {
        var letra: String
        Log.d("SecondFragment", " TecladoCambiarColorLetra INICIO")
        val letters = getButtons(row)
        for (i in letters.indices) {
            // Only the tag's first character is compared, ignoring case, and matching keys are
            // painted whether or not they are visible.
            letra = letters[i].tag.toString().substring(0, 1)
            Log.d("SecondFragment", " TecladoCambiarColorLetra ->Letra a cambiar:$letraAcambiar Letra analizando:$letra")
            if (letra.equals(letraAcambiar, ignoreCase = true)) {
                Log.d("SecondFragment", " TecladoCambiarColorLetra i:$i->Cambio letra :$letra")
                letters[i].setBackgroundColor(color)
                letters[i].setEnabled(false)
            } else {
                Log.d("SecondFragment", " TecladoCambiarColorLetra i:$i->No cambio letra :$letra")
            }
        }
    }

    /**
     * Finds the keyboard key of a letter to pass it to onLetterPressed
     *
     * @param tecla
     * @param v root view holding the keyboard
     * @return the key, or null when no row has it
     */
    fun findKey(tecla: String, v: View): Button? {
        val row1 = v.findViewById<View>(R.id.TecladoFila1) as LinearLayout
        // Rows are searched in order 1, 2, 3, and the first match is returned.
        var teclaToClick = findKeyInRow(tecla, row1)
        if (teclaToClick == null) {
            val row2 = v.findViewById<View>(R.id.TecladoFila2) as LinearLayout
            teclaToClick = findKeyInRow(tecla, row2)
            if (teclaToClick == null) {
                val row3 = v.findViewById<View>(R.id.TecladoFila3) as LinearLayout
                teclaToClick = findKeyInRow(tecla, row3)
            }
        }
        return teclaToClick
    }

    /**
     * Finds the key of a letter in one keyboard row
     *
     * @param tecla
     * @param row of keyboard
     * @return the key, or null when the row does not have it
     */
    fun findKeyInRow(tecla: String, row: LinearLayout): Button? {
        var letra: String
        var teclaToClick: Button?
        Log.d("SecondFragment", " TecladoBuscarTecla INICIO")
        val letters = getButtons(row)
        for (i in letters.indices) {
            letra = letters[i].tag.toString().substring(0, 1)
            Log.d("SecondFragment", " TecladoBuscarTecla ->Letra a buscar:$tecla Letra analizando:$letra")
            // The visibility check skips hidden keys such as Ñ or Re outside Spanish.
            if (letra.equals(tecla, ignoreCase = true) && letters[i].visibility == View.VISIBLE) {
                Log.d("SecondFragment", " TecladoBuscarTecla i:$i->Cambio letra :$letra")
                teclaToClick = letters[i]
                return teclaToClick
            } else {
                Log.d("SecondFragment", " TecladoCambiarColorLetra i:$i->No cambio letra :$letra")
            }
        }
        return null
    }

    /**
     * Letters that are neither in the word nor pressed yet
     */
    fun unpressedLetters(): String {
        Log.d("SecondFragment", " JuegoRemoveLetter Palabra:$PalabraEnJuego")
        var teclasDesOprim = ""
        var todasLasTeclas = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        var pos = 0
        // pos is not advanced after a removal, because replace shifts the next letter into the
        // same position. Example: for "Mano", A, M, N and O are removed, leaving 22 letters.
        while (pos < todasLasTeclas.length) {
            if (PalabraEnJuego.contains(todasLasTeclas[pos].toString(), ignoreCase = true)) {
                Log.d("SecondFragment", " JuegoRemoveLetter letra a remover:" + todasLasTeclas[pos].toString())
                Log.d("SecondFragment", " JuegoRemoveLetter letra a remover resultado:" + todasLasTeclas.replace(todasLasTeclas[pos].toString(), ""))
                todasLasTeclas = todasLasTeclas.replace(todasLasTeclas[pos].toString(), "")
            } else {
                pos++
            }
        }
        Log.d("SecondFragment", " JuegoRemoveLetter TodasLasTeclas (removiendo palabra):$todasLasTeclas")
        // This comparison is case-sensitive, with the uppercase candidates matched against the key
        // tags stored in TeclasOprimidas.
        for (i in 0 until todasLasTeclas.length) {
            if (!TeclasOprimidas.contains(todasLasTeclas[i].toString())) {
                teclasDesOprim += todasLasTeclas[i]
            }
        }
        Log.d("SecondFragment", " JuegoRemoveLetter TeclasNoOprimidas:$teclasDesOprim")
        return teclasDesOprim
    }

    /**
     * Refreshes the balance, or plays the coin animation after a rewarded ad
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // ThreadMode.MAIN delivers events on the main thread, so the views can be updated
        // directly. RefrescarSaldo redraws the balance and the help icons.
        if (event.message.equals("RefrescarSaldo", ignoreCase = true)) {
            refreshBalance(o())
        }
        // Reward does not call refreshBalance, but refreshAdIcons goes through balanceAfter, which
        // redraws the balance text anyway.
        if (event.message.equals("Reward", ignoreCase = true)) {
            Log.d("ADxx", "SECONDFRAGMENT REWARD FINALIZADO")
            balanceText!!.bringToFront()
            refreshAdIcons(o())
            val moneda = AnimationUtils.loadAnimation(o(), R.anim.shake)
            monedaLayout.startAnimation(moneda)
        }
    }
}
